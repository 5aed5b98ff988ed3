/*
 * Base for network printer drivers, fixing the LAN icon and driver type.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import com.melbetix.storyouspay.R

abstract class LanPrinterDriver(paperWidth: Int) :
    PrinterDriver(R.drawable.lan_ic, paperWidth, PrinterDriver.DriverType.LAN)
