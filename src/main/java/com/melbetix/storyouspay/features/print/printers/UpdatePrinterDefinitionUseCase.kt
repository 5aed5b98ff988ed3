/*
 * Merges the optional new name, address and hardware id over the printer's current definition. It
 * wraps the result in a new DevicePrinter that keeps the main-printer flag, saves it to the device
 * config repository and logs it.
 */
package com.melbetix.storyouspay.features.print.printers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.features.print.printers.model.LocalPrinterDefinition
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class UpdatePrinterDefinitionUseCase(
    private val deviceConfigRepo: DeviceConfigRepository
) {
    suspend operator fun invoke(
        context: Context,
        printer: DevicePrinter,
        newName: String?,
        newAddress: String?,
        newHwId: String?
    ): DevicePrinter {

        // A null argument keeps the old value, so passing only newName changes the name and leaves
        // address and hwId unchanged. Both branches merge the same way.
        val newDefinition = printer.printerDefinition.let {
            // This when has no else branch, so it compiles only while these two definition types
            // are the only possibilities.
            when (it) {
                is AssignedPrinterDefinition ->
                    it.copy(
                        name = newName ?: it.name,
                        address = newAddress ?: it.address,
                        hwId = newHwId ?: it.hwId
                    )

                is LocalPrinterDefinition ->
                    it.copy(
                        name = newName ?: it.name,
                        address = newAddress ?: it.address,
                        hwId = newHwId ?: it.hwId
                    )
            }
        }

        val updatedPrinter = DevicePrinter(context, newDefinition, printer.isMainPrinter)

        // The upsert runs on the main thread, without a redispatch when the caller is already
        // there. Afterwards the function resumes on the caller's dispatcher.
        withContext(Dispatchers.Main.immediate) { deviceConfigRepo.upsertPrinter(updatedPrinter) }

        getTimber().i("Updated printer definition $newDefinition")

        return updatedPrinter
    }

    private fun getTimber() = Timber.tag("Update printer def")
}
