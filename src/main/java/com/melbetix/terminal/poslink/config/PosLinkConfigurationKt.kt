/*
 * Builds a fixed configuration whose base URL is chosen by useDevUrl, with 25-second connect and
 * write timeouts and a 60-second read timeout. Each call returns a new object.
 */
@file:JvmName("PosLinkConfigurationKt")

package com.melbetix.terminal.poslink.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

fun getDefaultConfiguration(useDevUrl: Boolean = false): PosLinkConfiguration =
    object : PosLinkConfiguration {
        override val apiUrl: String =
            if (useDevUrl) "https://api.cloud.braveno.dev/" else "https://api.cloud.braveno.co/"
        override val connectTimeout: Duration = 25.seconds
        override val writeTimeout: Duration = 25.seconds
        override val readTimeout: Duration = 60.seconds
    }
