/*
 * Bundles one text-input prompt's settings with callbacks that deliver the entered lines, cancel
 * the prompt or handle its timeout.
 */
package com.melbetix.terminal.ecreft

/**
 * Callbacks default to no-ops; only onTimeout is a var, so it can be replaced after construction.
 */
public data class InputTextRequestData(
    val titleLines: List<String>,
    val defaultValue: String,
    val valueType: InputValueType,
    val maximalSize: Int,
    val emptyValue: Boolean,
    val masking: Boolean,
    val keyboard: Boolean,
    val barcodeScanner: Boolean,
    override val timeout: Int,
    override val respond: suspend (List<String>) -> Unit = {},
    override val cancel: () -> Unit = {},
    override var onTimeout: () -> Unit = {}
) : InputRequestData<List<String>>
