/*
 * Names the ASCII control bytes ENQ, ACK, NAK, EOT, ESC, STX and ETX as Byte constants.
 */
package com.melbetix.storyouspay.features.usb.scale

object Dialog06Constants {
    const val ENQ: Byte = 0x05
    const val ACK: Byte = 0x06
    const val NAK: Byte = 0x15
    const val EOT: Byte = 0x04
    const val ESC: Byte = 0x1B
    const val STX: Byte = 0x02
    const val ETX: Byte = 0x03
}
