/*
 * Deletes a printer on the server for the configured place, removes it from the local device
 * config, and maps any failure to a Result case. Each call re-reads placeId and gets a
 * PrinterService from the api provider; every thrown error is logged before mapping.
 */
package com.melbetix.storyouspay.features.print.printers

import com.melbetix.storyouspay.features.print.printers.api.PrinterService
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

class DeletePrinterUseCase(
    private val deviceConfigRepository: DeviceConfigRepository,
    private val api: () -> PrinterService,
) {

    sealed interface Result {
        data object Success : Result

        data object GeneralError : Result

        data object ServerError : Result

        data object IOError : Result
    }

    private val timber: Timber.Tree get() = Timber.tag("Delete printer")

    suspend operator fun invoke(printerId: String, delegatePrinterId: String?): Result {
        val result = runCatching {
            // A null placeId throws IllegalStateException, which runCatching turns into
            // GeneralError before any network call is made.
            val placeId = checkNotNull(deviceConfigRepository.placeId)
                { "PlaceId cannot be null" }

            withContext(Dispatchers.IO) {
                api().deletePrinter(placeId, printerId, delegatePrinterId)
            }

            // Local removal runs only after the server call returns without throwing, so a failed
            // request leaves the printer in the repository.
            withContext(Dispatchers.Main.immediate) {
                deviceConfigRepository.removePrinter(printerId)
            }

            timber.i("Removing printer ($printerId) success, delegate: $delegatePrinterId")
        }

        val error = result.exceptionOrNull() ?: return Result.Success

        timber.e(error, "Failed to delete printer")

        // Retrofit throws HttpException for non-2xx responses; network failures surface as
        // IOException.
        return when (error) {
            is HttpException -> Result.ServerError
            is IOException -> Result.IOError
            else -> Result.GeneralError
        }
    }
}
