/*
 * Input request with no fields beyond respond and cancel, plus an onTimeout that does nothing by
 * default.
 */
package com.melbetix.terminal.gpterminalslib.standalone

data class RetryRequestData(
    override val respond: suspend (String) -> Unit,
    override val cancel: () -> Unit,
    override var onTimeout: () -> Unit = {}) : InputRequestData
