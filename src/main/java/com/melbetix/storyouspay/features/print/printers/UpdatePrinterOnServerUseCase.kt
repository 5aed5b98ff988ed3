/*
 * Sends a partial printer update for the repository's current place to the server on the IO
 * dispatcher and returns the server's response.
 */
package com.melbetix.storyouspay.features.print.printers

import com.melbetix.storyouspay.api.model.UpdatePrinterAtPlaceResponse
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePrinterOnServerUseCase(
    private val deviceConfigRepo: DeviceConfigRepository,
) {
    
    suspend operator fun invoke(
        printerId: String,
        name: String?,
        address: String?,
        hwId: String?,
    ): UpdatePrinterAtPlaceResponse {
        // If every field is null, require throws IllegalArgumentException before any network call
        // is made.
        require(name != null || address != null || hwId != null) { "At least one argument should be non-null" }
        return withContext(Dispatchers.IO) {
            // placeId!! throws when the repository has no place set.
            deviceConfigRepo.updatePrinter(deviceConfigRepo.placeId!!, printerId, name, address, hwId)
        }
    }
}
