/*
 * Reads one weight from the scale held by USBSerialDeviceHub and reports the outcome as a Result
 * instead of throwing. invoke fetches the scale implementation, reads the weight for the given
 * per-kg price on the IO dispatcher, and maps any failure to a ScaleException.Reason. invokeAsync
 * runs invoke in a launched coroutine and delivers the Result on the main thread.
 */
package com.melbetix.storyouspay.features.usb.scale

import androidx.annotation.StringRes
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.usb.connectors.USBSerialDeviceHub
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ReadUsbScaleWeightUseCase {

    private val timber get() = Timber.tag("Scale read weight")

    /**
     * Returns the launched Job so a caller can cancel a pending read.
     */
    fun invokeAsync(
        kgPrice: BigDecimal,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        callback: (Result) -> Unit
    ): Job = scope.launch {

        val result = invoke(kgPrice)
        // The result is handed over on Main so the callback runs on the main thread.
        withContext(Dispatchers.Main) {
            callback(result)
        }
    }

    suspend fun invoke(kgPrice: BigDecimal): Result {
        val scale: UsbScale
        try {
            // A null implementation throws at !! and lands in the catch below, so an absent scale
            // yields ConnectionFailed instead of crashing.
            scale = USBSerialDeviceHub.scale.scaleImplementation!!
        } catch (e: Throwable) {
            timber.e(e, "Failed to connect to scale")
            return Result.ScaleError(ScaleException.Reason.ConnectionFailed)
        }
        try {
            val weight = withContext(Dispatchers.IO) {
                scale.getWeight(kgPrice)
            }
            timber.i("Scale read weight success: $weight kg")
            return Result.MeasureSuccess(weight)
        } catch (e: Throwable) {
            timber.e(e, "Scale read weight error on ${scale::class.simpleName}")
            // A reason carried by a ScaleException passes through; any other throwable becomes
            // GeneralError.
            return if(e is ScaleException)
                Result.ScaleError(e.reason)
            else
                Result.ScaleError(ScaleException.Reason.GeneralError)
        }
    }

    fun invokeAsync(
        kgPrice: BigDecimal,
        callback: (Result) -> Unit
    ): Job = invokeAsync(kgPrice, scope = CoroutineScope(Dispatchers.IO), callback)

    sealed interface Result {
        data class MeasureSuccess(val weight: BigDecimal) : Result
        data class ScaleError(val reason: ScaleException.Reason) : Result
    }

    @StringRes
    fun translateError(reason: ScaleException.Reason): Int = when (reason) {
        ScaleException.Reason.GeneralError -> R.string.scale_general_error
        ScaleException.Reason.ConnectionFailed -> R.string.scale_disconected
        ScaleException.Reason.OverloadError -> R.string.scale_overload
        ScaleException.Reason.NeedsUnload -> R.string.scale_needs_unload
        ScaleException.Reason.UnderloadedError -> R.string.scale_underload
        ScaleException.Reason.InvalidPrice -> R.string.scale_invalid_price
        ScaleException.Reason.ScaleInMotion -> R.string.scale_in_motion
    }
}
