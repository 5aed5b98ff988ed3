/*
 * Settings for reaching the API: a base URL plus connect, write and read timeouts.
 */
package com.melbetix.terminal.poslink.config

import kotlin.time.Duration

interface PosLinkConfiguration {

    val apiUrl: String

    val connectTimeout: Duration

    val writeTimeout: Duration

    val readTimeout: Duration
}
