package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import com.melbetix.storyouspay.features.print.printers.USBDeviceNotFoundException
import com.melbetix.storyouspay.model.externalDevice.printer.BTPrintingModified
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosBT
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosLAN
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosUsb
import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosValues
import com.melbetix.storyouspay.print.io.NetIO

object EscPosConnector {

    /**
     * Create instance of EscPosLan class connected to specified address over lan
     * @param address of network printer as String
     * @param port of network printer
     * @return EscPos class or null when connection fails
     */
    fun connect(model: EscPosValues.Models, address: String, port: Int): EscPosLAN? {
        val netIO = NetIO()
        // EscPosLAN is built only after open succeeds; otherwise the caller gets null.
        return if (netIO.open(address, port)) EscPosLAN(netIO, model) else null
    }

    /**
     * Create instance of EscPosBT class connected to specified address over BT
     * @param address of bluetooth printer as String
     * @return EscPos class or null when connection fails
     */
    fun connect(model: EscPosValues.Models, address: String?): EscPosBT? {
        val modifiedBtPrinting = BTPrintingModified()
        // This has the same contract over Bluetooth, but unlike the LAN overload the address may
        // be null and is passed to open as is.
        return if (modifiedBtPrinting.open(address)) EscPosBT(modifiedBtPrinting, model) else null
    }

    /**
     * Create instance of EscPosUsb class connected over USB
     * @param hwId of the usb printer
     * @return opened EscPosUsb instance
     */
    @Throws(USBDeviceNotFoundException::class)
    suspend fun connectUsb(
            context: Context,
            model: EscPosValues.Models,
            hwId: String?
    ) = EscPosUsb(model).also {
        // USB does not signal failure with null. open throws USBDeviceNotFoundException, and the
        // instance is returned only after open returns.
        it.open(context, hwId)
    }
}
