/*
 * USB connection failure for missing permission to access the device.
 */
package com.melbetix.storyouspay.features.print.printers

class USBPermissionException(
    message: String
) : USBConnectionException(message)
