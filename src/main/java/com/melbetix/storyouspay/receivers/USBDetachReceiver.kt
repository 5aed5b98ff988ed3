/*
 * Hands the UsbDevice from a USB detach broadcast to the injected ExternalDeviceRepository.
 * onReceive returns early on intents without a device and skips all intents on Novitus hardware;
 * only ACTION_USB_DEVICE_DETACHED reaches onDeviceDetached. That method launches a coroutine on
 * the Default dispatcher. If the App is not yet initialized, the coroutine suspends on
 * awaitStartup before notifying the repository, so a detach seen during startup is handled later
 * rather than dropped.
 */
package com.melbetix.storyouspay.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import com.melbetix.storyouspay.App
import com.melbetix.storyouspay.features.print.printers.readableIdentifier
import com.melbetix.storyouspay.repositories.ExternalDeviceRepository
import com.melbetix.storyouspay.utils.TabletInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class USBDetachReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Resolved from Koin on first access, which happens inside the launched coroutine.
     */
    private val externalDeviceRepo: ExternalDeviceRepository by inject()
    /**
     * Each access builds a fresh logger with the "USB Detach" tag.
     */
    private val timber get() = Timber.tag("USB Detach")

    override fun onReceive(context: Context, intent: Intent) {
        val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return

        timber.d("Received ${intent.action} for $device")

        if (TabletInfo.isNovitusHardware()) {
            timber.w("Skipping USB device detach for Novitus HW")
            return
        }

        when (intent.action) {
            UsbManager.ACTION_USB_DEVICE_DETACHED -> onDeviceDetached(device)
        }
    }

    /**
     * The lock covers only the launch call; the launched work runs after the lock is released, so
     * several detaches can be processed at the same time.
     */
    @Synchronized
    private fun onDeviceDetached(device: UsbDevice) {
        CoroutineScope(Dispatchers.Default).launch {
            if (!App.isInitialized){
                App.awaitStartup()
            }
            timber.i("Detached device ${device.readableIdentifier}")
            externalDeviceRepo.onUsbDeviceDetached(device)
        }
    }
}
