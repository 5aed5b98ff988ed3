/*
 * Event data for an input request that shows a message with a list of options to pick from;
 * onTimeout does nothing unless replaced.
 */
package com.melbetix.terminal.gpterminalslib.standalone

data class InputOptionsRequestData(
    val inputDevice: InputDevice,
    val message: String,
    val options: List<String>,
    val timeout: Int,
    override val respond: suspend (String) -> Unit,
    override val cancel: () -> Unit,
    override var onTimeout: () -> Unit = {}
) : InputRequestData
