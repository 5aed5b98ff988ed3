/*
 * Creates a printer for a place through the printer service, running the call on the IO dispatcher
 * and folding every outcome except cancellation into a three-case Result.
 */
package com.melbetix.storyouspay.features.print.printers.automated

import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.features.print.printers.model.PrinterDefinition

import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The service is fetched through the provider on each invocation rather than stored.
 */
class CreatePrinterAutomatedUseCase(private val api: () -> PrinterService) {

    sealed interface Result {
        data class Success(val printer: PrinterDefinition) : Result
        data object NetworkError : Result
        data object UnknownError : Result
    }

    /**
     * A null placeId or any thrown error other than cancellation is logged, then mapped to a Result. Only IOException
     * becomes NetworkError.
     */
    suspend operator fun invoke(request: PrinterAutomatedRequest, placeId: String?): Result {
        return try {
            // A null id throws IllegalArgumentException, which falls to the Throwable catch and
            // yields UnknownError.
            requireNotNull(placeId) { "Place id can't be null" }
            val printerResponse = withContext(Dispatchers.IO) {
                api().createPrinterAutomated(placeId, request)
            }
            Result.Success(printerResponse.printer)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Timber.e(t, "Failed to create printer automated")
            if (t is IOException) Result.NetworkError else Result.UnknownError
        }
    }
}
