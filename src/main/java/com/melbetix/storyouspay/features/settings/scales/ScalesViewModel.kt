/*
 * Backs the scale settings screen. It lists the scale protocol names and reads and writes the
 * chosen protocol through the external device repository. It also reports whether the shared USB
 * device hub currently holds a scale implementation, and which protocol that implementation uses.
 * testConnection makes a trial weight read and turns the outcome into text for display. The
 * hub-backed properties read the hub on every access, so they follow connect and disconnect
 * without caching.
 */
package com.melbetix.storyouspay.features.settings.scales

import android.content.Context
import androidx.lifecycle.ViewModel
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import com.melbetix.storyouspay.features.usb.scale.ReadUsbScaleWeightUseCase
import com.melbetix.storyouspay.features.usb.scale.ScaleException
import com.melbetix.storyouspay.features.usb.scale.ScaleProtocol
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import java.math.BigDecimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ScalesViewModel() : ViewModel(), KoinComponent {

    /**
     * Created on first use, so the use case is only built once a connection test runs.
     */
    private val getWeight : ReadUsbScaleWeightUseCase by lazy {
        ReadUsbScaleWeightUseCase()
    }

    private val externalDevicesRepo : ExternalDeviceRepository = get()

    /**
     * Names keep enum declaration order, so an index in this array matches ScaleProtocol.entries.
     */
    val scaleProtocols = ScaleProtocol.entries.map { it.name }.toTypedArray()
    var scaleProtocol
        get() = externalDevicesRepo.scaleProtocol
        set(value) { externalDevicesRepo.scaleProtocol = value }

    val connectedScaleProtocolName: String? get() {
        return USBSerialDeviceHub.scale.scaleImplementation?.protocol?.name
    }

    val scaleConnected: Boolean get() {
        return USBSerialDeviceHub.scale.scaleImplementation != null
    }

    suspend fun testConnection(context: Context) : String {
        // The trial read always passes BigDecimal.ONE as the use case's input.
        val res = getWeight.invoke(BigDecimal.ONE)
        return when(res) {
            is ReadUsbScaleWeightUseCase.Result.MeasureSuccess -> "${context.getString(android.R.string.ok)} - ${res.weight} kg"
            is ReadUsbScaleWeightUseCase.Result.ScaleError -> context.getString(when(res.reason) {
                ScaleException.Reason.ConnectionFailed -> R.string.scale_disconected
                ScaleException.Reason.InvalidPrice -> R.string.scale_invalid_price
                ScaleException.Reason.NeedsUnload -> R.string.scale_needs_unload
                ScaleException.Reason.OverloadError -> R.string.scale_overload
                ScaleException.Reason.ScaleInMotion -> R.string.scale_in_motion
                ScaleException.Reason.UnderloadedError -> R.string.scale_underload
                ScaleException.Reason.GeneralError -> R.string.unknown_error
            })
        }
    }
}
