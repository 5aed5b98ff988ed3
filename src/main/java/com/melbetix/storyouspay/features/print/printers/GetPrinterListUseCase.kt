/*
 * Fetches the printer list for a place from PrinterService on the IO dispatcher. A null placeId or
 * any thrown error is logged and becomes a null result, so callers cannot tell the two apart.
 */
package com.melbetix.storyouspay.features.print.printers

import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class GetPrinterListUseCase(
    private val api: () -> PrinterService
) {
    suspend operator fun invoke(placeId: String?): List<AssignedPrinterDefinition>? = runCatching {
        checkNotNull(placeId) { "placeId can't be null" }

        withContext(Dispatchers.IO) {
            api().getPrinterList(placeId).data
        }
    }.onFailure {
        Timber.tag("Get printer list").e(it, "Failed to fetch printer list")
    }.getOrNull()
}
