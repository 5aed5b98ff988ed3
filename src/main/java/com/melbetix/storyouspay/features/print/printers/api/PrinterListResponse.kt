/*
 * Response body of the printer list call, holding the place's assigned printers under data.
 */
package com.melbetix.storyouspay.features.print.printers.api

import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition

data class PrinterListResponse(
    val data: List<AssignedPrinterDefinition>
)
