/*
 * Maps each USB device role to the connector class that handles it.
 */
package com.melbetix.storyouspay.features.usb.connectors

import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

enum class USBSerialDeviceType(val clazz: KClass<out USBDeviceConnector>) {
    PRINTER(USBPrinterConnector::class),
    DISPLAY(USBDisplayVFDConnector::class),
    SCALE(USBScaleConnector::class),
    BARCODE_READER(USBBarcodeReaderConnector::class),
    CARD_READER(USBCardReaderConnector::class);

    /**
     * Each read builds a new connector by reflection, so callers must keep the instance they get.
     */
    val instance: USBDeviceConnector
        get() = clazz.createInstance()
}
