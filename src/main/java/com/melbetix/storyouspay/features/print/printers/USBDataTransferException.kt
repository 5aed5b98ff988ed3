/*
 * Open exception for a failed USB data transfer, carrying only a message.
 */
package com.melbetix.storyouspay.features.print.printers

open class USBDataTransferException(
    message: String
) : Exception(message)
