/*
 * Fields shared by responses: an optional context id, a required uuid, a numeric code and an
 * optional description.
 */
package com.melbetix.terminal.gapa.model

interface CommonResponse {
    val contextId : String?
    val uuid : String
    val code : Int
    val desc : String?
}
