/*
 * Reply carrying a terminal list plus description and code, all nullable.
 */
package com.melbetix.terminal.poslink.api

data class ListStoreTerminalsResponse(
    val terminals: List<Terminal>?,
    val description: String?,
    val code: String?
)
