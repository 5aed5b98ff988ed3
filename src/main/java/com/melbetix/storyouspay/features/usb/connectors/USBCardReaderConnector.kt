/*
 * Reuses the barcode reader's carriage-return reading for devices whose USB class is set per
 * interface.
 */
package com.melbetix.storyouspay.features.usb.connectors

import android.hardware.usb.UsbConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class USBCardReaderConnector(scope: CoroutineScope = CoroutineScope(Dispatchers.IO)) :
    USBBarcodeReaderConnector(UsbConstants.USB_CLASS_PER_INTERFACE, scope)
