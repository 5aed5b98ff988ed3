/*
 * Names the communication protocols a UsbScale implementation can report.
 */
package com.melbetix.storyouspay.features.usb.scale

enum class ScaleProtocol {
    EAN_PC_IPL, DIALOG_06, CAS_DEP
}
