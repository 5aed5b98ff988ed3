/*
 * Open base exception for USB connection failures; device-not-found and permission errors extend
 * it.
 */
package com.melbetix.storyouspay.features.print.printers

open class USBConnectionException(
    message: String
) : Exception(message)
