/*
 * Hands each USB device attached at the moment of startup to the external-device repository from
 * the IRepositoryProvider supplied by RepositoryStartup. Devices are processed one after another
 * on the default dispatcher.
 */
package com.melbetix.storyouspay.startup.startups

import android.content.Context
import android.hardware.usb.UsbManager
import com.melbetix.storyouspay.services.IRepositoryProvider
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * Waits for [IRepositoryProvider] to be ready and
 * Initiates connected USB device.
 */
data object USBStartup : Startup<Unit>() {
    override val waitOnStartup = true
    override val coroutineDispatcher = Dispatchers.Default
    override val dependencies: List<Startup<*>>
        get() = listOf(RepositoryStartup)


    override suspend fun doStartup(context: Context) {
        val externalDeviceRepository = get<IRepositoryProvider>(RepositoryStartup).externalDevice
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // deviceList reflects only devices present now, and an empty map means the loop body never
        // runs.
        for (device in manager.deviceList.values) {
            try {
                externalDeviceRepository.onUsbDeviceAttached(context = context, device = device)
            } catch (e: Throwable) {
                Timber.tag("USB Startup").e("Failed to connect USB device $e")
            }
        }
    }
}
