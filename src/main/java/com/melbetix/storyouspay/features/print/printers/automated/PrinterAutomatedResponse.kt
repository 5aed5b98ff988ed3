/*
 * Response body of the automated printer endpoint, holding the resulting assigned printer.
 */
package com.melbetix.storyouspay.features.print.printers.automated

import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition

data class PrinterAutomatedResponse(
    val printer: AssignedPrinterDefinition
)
