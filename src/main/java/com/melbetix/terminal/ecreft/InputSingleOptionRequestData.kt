/*
 * Carries title lines and options, each option made of several lines, plus an Int default; respond
 * receives an Int, and callbacks default to no-ops.
 */
package com.melbetix.terminal.ecreft

data class InputSingleOptionRequestData(
    val titleLines: List<String>,
    val optionLines: List<List<String>>,
    val defaultOption: Int,
    override val timeout: Int,
    override val respond: suspend (Int) -> Unit = {},
    override val cancel: () -> Unit = {},
    override var onTimeout: () -> Unit = {}
) : InputRequestData<Int>
