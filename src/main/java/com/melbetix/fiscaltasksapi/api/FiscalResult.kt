/*
 * Request body that reports a task's outcome, with optional payloads for success or failure.
 */
package com.melbetix.fiscaltasksapi.api

data class FiscalResult(
    @State val state: Int,
    val data: Any? = null,
    val error: Any? = null,
)
