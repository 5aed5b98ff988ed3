/*
 * Signals a failed scale read with a Reason that the weight-reading use case hands back to
 * callers; without an explicit reason it is GeneralError.
 */
package com.melbetix.storyouspay.features.usb.scale

class ScaleException(message: String, val reason: Reason = Reason.GeneralError) : Exception(message) {
    sealed interface Reason{
        data object GeneralError: Reason
        data object ConnectionFailed: Reason
        data object NeedsUnload : Reason
        data object OverloadError : Reason
        data object UnderloadedError : Reason
        data object InvalidPrice : Reason
        data object ScaleInMotion : Reason
    }
}
