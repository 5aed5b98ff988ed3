/*
 * Collects mobile signal readings as they arrive and writes them, together with the data
 * connection state and operator name, as one Timber log line. Each reading updates a running min,
 * max, total and count. A data connection change, or a reading more than five minutes after the
 * last log, calls logMobileNetworkEvent, which logs these values and then resets them. All of this
 * state lives in the listener instance, and the callbacks and the log share it.
 */
package com.melbetix.storyouspay.features.statusLog

import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

/**
 * Logs mobile network signal power and states to log periodically (every 5 minutes).
 */
class MobileNetworkSignalListener(private val telephonyManager: TelephonyManager) : PhoneStateListener() {

    /**
     * Zero until the first log, so the first signal reading logs at once whenever the current time
     * is over five minutes' worth of milliseconds.
     */
    private var lastLog = 0L

    private var strengthCount = 0
    private var strengthTotal = 0L
    /**
     * These start at the opposite extremes so that the first reading replaces both. They are also
     * the values that get logged when no reading arrived since the last reset.
     */
    private var strengthMin = Integer.MAX_VALUE
    private var strengthMax = Integer.MIN_VALUE
    /**
     * Average rounded to two decimals: a total of -281 over 3 samples gives -9366.67, rounded to
     * -9367, then -93.67. Without a sample since the last reset it is null, because 0/0 is NaN
     * and roundToInt throws on NaN.
     */
    private val strengthAvg
        get() = strengthCount.takeIf { it > 0 }?.let { count ->
            (strengthTotal.toDouble().times(ONE_HUNDRED)
                .div(count)).roundToInt()
                .div(ONE_HUNDRED)
        }

    override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
        super.onDataConnectionStateChanged(state, networkType)
        logMobileNetworkEvent(TimestampUtilWrapper.getTime())
    }

    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
        super.onSignalStrengthsChanged(signalStrength)
        // Non-GSM readings use the CDMA dBm value as it is.
        val strengthValue = if (!signalStrength.isGsm) {
            signalStrength.cdmaDbm
        } else {
            // Readings other than 99 become 2 * value - 113, so 10 gives -93. A reading of 99
            // means unknown and is not recorded.
            val asu = signalStrength.gsmSignalStrength.takeIf { it != 99 }
                    ?.let { it * 2 - 113 }
                    ?: return
            asu
        }
        if (strengthMin > strengthValue)
            strengthMin = strengthValue
        if (strengthMax < strengthValue)
            strengthMax = strengthValue

        strengthTotal += strengthValue
        strengthCount++

        val time = TimestampUtilWrapper.getTime()
        // The window is 300,000 ms and the test is strict. With the last log at 1,000,000 ms, a
        // reading at 1,300,000 does not log, but one at 1,300,001 does.
        if (lastLog + 5.toDuration(DurationUnit.MINUTES).inWholeMilliseconds < time) {
            logMobileNetworkEvent(time)
        }
    }

    private fun logMobileNetworkEvent(currentTime: Long) {
        val signalStrengthMin = "signalStrengthMin: $strengthMin, "
        val signalStrengthMax = "signalStrengthMax: $strengthMax, "
        val signalStrengthAvg = "signalStrengthAvg: $strengthAvg, "
        val networkState = "networkState: ${telephonyManager.dataState.toReadable()}, "
        val networkOperator = "networkOperator: ${telephonyManager.networkOperatorName}"

        val message = signalStrengthMin + signalStrengthMax + signalStrengthAvg + networkState + networkOperator
        Timber.tag("Mobile network").i("Mobile network state [$message]")

        // The reset makes each line cover only the readings since the previous log. A log caused
        // by a connection change also restarts the five-minute window.
        lastLog = currentTime
        strengthMin = Integer.MAX_VALUE
        strengthMax = Integer.MIN_VALUE
        strengthTotal = 0L
        strengthCount = 0
    }

    /**
     * Maps the TelephonyManager data state constants to names; any other value becomes UNKNOWN.
     */
    private fun Int.toReadable(): String {
        return when (this) {
            TelephonyManager.DATA_CONNECTED -> "CONNECTED"
            TelephonyManager.DATA_CONNECTING -> "CONNECTING"
            TelephonyManager.DATA_DISCONNECTED -> "DISCONNECTED"
            TelephonyManager.DATA_SUSPENDED -> "SUSPENDED"
            else -> "UNKNOWN"
        }
    }

    companion object {
        private const val ONE_HUNDRED = 100.0
    }
}
