/*
 * USB connection failure for a device that cannot be found.
 */
package com.melbetix.storyouspay.features.print.printers

class USBDeviceNotFoundException(message: String) : USBConnectionException(message)
