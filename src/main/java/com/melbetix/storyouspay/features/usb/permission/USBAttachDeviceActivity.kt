/*
 * Receives a USB attach intent and, unless TabletInfo flags the hardware, passes the attached
 * device to the external device repository from a coroutine on the IO dispatcher. All the work
 * starts in onCreate. The coroutine runs in its own scope and uses the application context, so it
 * does not depend on the activity staying alive.
 */
package com.melbetix.storyouspay.features.usb.permission

import android.app.Activity
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.features.print.printers.readableSerialNumber
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import com.melbetix.storyouspay.utils.TabletInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
* Handles USB device attach intents and passes attached devices to the external device repository.
*/
class USBAttachDeviceActivity : Activity(), KoinComponent {

    private val externalDeviceRepo: ExternalDeviceRepository by inject()

    private val timber get() = Timber.tag("USB Attach")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the intent carries no device; then nothing is passed on.
        val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
        timber.d("Received ${intent.action} for $device")

        if (TabletInfo.isNovitusHardware()) {
            timber.w("Skipping USB device attach for Novitus HW")
            return
        } else {
            // Only an attach action that carries a device is handled; any other intent just
            // finishes.
            if (device != null && intent.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Waits for startup if the app is not yet initialized, so the repository is
                    // called only after it.
                    if (!App.isInitialized())
                        App.awaitStartup()
                    val readableSerialNumber = device.readableSerialNumber
                    timber.i("Attached device ${device.readableIdentifier}, SN: $readableSerialNumber")
                    externalDeviceRepo.onUsbDeviceAttached(applicationContext, device)
                }
            }
        }
        // Finishes at once, while the launched coroutine keeps running in its own scope.
        finish()
    }
}
