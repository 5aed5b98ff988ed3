/*
 * Carries query lines and two separate lists of answer lines as input-request event data; respond
 * receives an Int, and every callback defaults to a no-op.
 */
package com.melbetix.terminal.ecreft

data class InputQuestionRequestData(
    val queryLines: List<String>,
    val answerLines1: List<String>,
    val answerLines2: List<String>,
    override val timeout: Int,
    override val respond: suspend (Int) -> Unit = {},
    override val cancel: () -> Unit = {},
    override var onTimeout: () -> Unit = {}
) : InputRequestData<Int>
