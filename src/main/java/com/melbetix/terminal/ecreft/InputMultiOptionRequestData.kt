/*
 * Describes a prompt with title lines and options, each option its own list of lines; respond
 * receives a List of Ints.
 */
package com.melbetix.terminal.ecreft

internal data class InputMultiOptionRequestData(

    val titleLines: List<String>,

    val optionLines: List<List<String>>,

    override val timeout: Int,

    override val respond: suspend (userInput: List<Int>) -> Unit = { },

    override val cancel: () -> Unit = { },

    override var onTimeout: () -> Unit = { }

) : InputRequestData<List<Int>>
