/*
 * Holds a numeric status code and a message, which TipsHandler serializes to JSON for error
 * responses.
 */
package com.melbetix.httpserver.customerdisplay

data class Error(val code: Int, val message: String)
