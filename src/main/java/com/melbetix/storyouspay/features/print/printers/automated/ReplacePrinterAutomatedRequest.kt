/*
 * Immutable request data implementing PrinterAutomatedRequest that adds usePrinterId to the name,
 * driver, optional address and hardware id.
 */
package com.melbetix.storyouspay.features.print.printers.automated

data class ReplacePrinterAutomatedRequest(
    override val name: String,
    override val driver: Int,
    override val address: String?,
    override val hwId: String?,
    override val usePrinterId: String,
) : PrinterAutomatedRequest
