/*
 * Describes a message to show, with a timeout and callbacks; its reply carries no value, so
 * respond takes Unit.
 */
package com.melbetix.terminal.ecreft

internal data class InputMessageRequestData(

    val messageLines: List<String>,

    val finishByKeyPress: Boolean,

    override val timeout: Int,

    override val respond: suspend (userInput: Unit) -> Unit = { },

    override val cancel: () -> Unit = { },

    override var onTimeout: () -> Unit = { }

) : InputRequestData<Unit>
