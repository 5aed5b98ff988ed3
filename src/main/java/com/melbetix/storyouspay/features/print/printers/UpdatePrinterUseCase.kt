/*
 * Updates a printer first on the server and then locally, using the values the server returns. If
 * either step throws, it logs the error and applies the caller's requested values locally instead.
 * The sealed Result tells callers which path ran, and the offline path carries the error.
 */
package com.melbetix.storyouspay.features.print.printers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import timber.log.Timber

class UpdatePrinterUseCase(
    private val updatePrinterOnServer: UpdatePrinterOnServerUseCase,
    private val updatePrinterDefinition: UpdatePrinterDefinitionUseCase,
) {
    /**
     * Builds both use cases around one shared repository.
     */
    constructor(deviceConfigRepository: DeviceConfigRepository) : this(
        UpdatePrinterOnServerUseCase(deviceConfigRepository),
        UpdatePrinterDefinitionUseCase(deviceConfigRepository)
    )
    
    sealed interface Result {
        val printer: DevicePrinter
        
        /**
         * @param printer always non-null
         */
        data class OnlineUpdate(override val printer: DevicePrinter) : Result
        
        /**
         * @param syncError reason of failure
         */
        data class OfflineUpdate(
            override val printer: DevicePrinter,
            val syncError: Throwable,
        ) : Result
    }
    
    suspend operator fun invoke(
        context: Context,
        printer: DevicePrinter,
        newName: String? = null,
        newAddress: String? = null,
        hwId: String? = null,
    ): Result {
        // runCatching also catches the require failure when all three values are null. It also
        // catches a failure of the local save in the online path, and that path then reruns the
        // local update with the caller's values.
        return runCatching {
            val updateAtPlaceParams = updatePrinterOnServer(printer.printerId, newName, newAddress, hwId)
            val updatedDevicePrinter = updatePrinterDefinition(
                context, printer,
                updateAtPlaceParams.name,
                updateAtPlaceParams.address,
                updateAtPlaceParams.hwId
            )
            Result.OnlineUpdate(updatedDevicePrinter)
            
        }.getOrElse { error ->
            Timber.e(error, "Update printer failed")
            // This local update is outside runCatching, so an exception here reaches the caller.
            Result.OfflineUpdate(
                printer = updatePrinterDefinition(context, printer, newName, newAddress, hwId),
                syncError = error
            )
        }
    }
}
