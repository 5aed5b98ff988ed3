/*
 * Fields shared by requests: a required context id and an optional uuid.
 */
package com.melbetix.terminal.gapa.model

interface CommonRequest {
    val contextId: String
    val uuid : String?
}
