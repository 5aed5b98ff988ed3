package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.R

/**
 * Driver for bluetooth printer.
 */
abstract class BTPrinterDriver(
        paperWidth: Int
) : PrinterDriver(R.drawable.bluetooth_ic, paperWidth, PrinterDriver.DriverType.BLUETOOTH)
