/*
 * Sets the usb_ic icon and the USB driver type for USB drivers, which leaves only the paper width
 * for subclasses to choose.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.R

abstract class UsbPrinterDriver(paperWidth: Int) :
    PrinterDriver(R.drawable.usb_ic, paperWidth, PrinterDriver.DriverType.USB)
