/*
 * Holds a numeric code together with the assigned printers that already exist.
 */
package com.melbetix.storyouspay.features.print.printers.automated

import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition

data class PrintersExistsResponse(
    val code: Int,
    val existingPrinters: List<AssignedPrinterDefinition>
)
