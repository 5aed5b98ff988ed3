/*
 * Request for creating a new printer through the automated endpoint.
 */
package com.melbetix.storyouspay.features.print.printers.automated

data class CreatePrinterAutomatedRequest(
    override val name: String,
    override val driver: Int,
    override val address: String?,
    override val hwId: String?,
) : PrinterAutomatedRequest {
    /**
     * Fixed to null and declared in the body, so it is left out of equals, hashCode and copy.
     */
    override val usePrinterId: String? = null
}
