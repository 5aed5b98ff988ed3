/*
 * Grades the current battery level from a LiveData into a check outcome, using thresholds that
 * depend on whether TabletInfo reports a Pax device. Every result records the level and the
 * power-source flag read at that moment, but the flag never changes the verdict. Failing levels
 * become State.Error with a BatteryError subtype, and passing or unknown levels become
 * State.Success with BatteryLevelResult.State.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import androidx.lifecycle.LiveData
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.LiveDataRunner
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.utils.TabletInfo
import kotlinx.coroutines.flow.StateFlow

class BatteryLevelCheck(
    private val liveData: LiveData<Int>,
    private val powerSourceFlow: StateFlow<Boolean>
) :
    LiveDataRunner<Int>(liveData), Check {

    // A missing level is treated as unknown (-1), which always passes
    override suspend fun run(): State.Done =
        (liveData.value ?: -1).let { batteryLevel ->
            if (TabletInfo.isPaxDevice())
                // Pax devices have two tiers, checked in order: 10 or below is PaxMinimum and 11
                // to 15 is PaxWarning. For example, 12 gives Error(PaxWarning) and 16 passes.
                when {
                    // This must come before the <= 10 branch, or the unknown level -1 would match
                    // it and fail.
                    batteryLevel == -1 -> State.Success(
                        BatteryLevelResult.State(
                            batteryLevel,
                            powerSourceFlow.value
                        )
                    )
                    batteryLevel <= 10 -> State.Error(
                        BatteryLevelResult.BatteryError.PaxMinimum(batteryLevel,powerSourceFlow.value)
                    )
                    batteryLevel <= 15 -> State.Error(
                        BatteryLevelResult.BatteryError.PaxWarning(batteryLevel,powerSourceFlow.value)
                    )
                    else -> {
                        State.Success(
                            BatteryLevelResult.State(
                                batteryLevel,
                                powerSourceFlow.value
                            )
                        )
                    }
                }
            else
                when {
                    // The same ordering as the Pax branch keeps -1 out of the Minimum error.
                    batteryLevel == -1 -> State.Success(
                        BatteryLevelResult.State(
                        batteryLevel,
                            powerSourceFlow.value
                    )
                    )
                    // Other devices have one threshold, so 12 passes here but would warn on Pax,
                    // while 10 gives Error(Minimum).
                    batteryLevel <= 10 -> State.Error(
                        BatteryLevelResult.BatteryError.Minimum(batteryLevel,powerSourceFlow.value)
                    )
                    else -> {
                        State.Success(
                            BatteryLevelResult.State(
                            batteryLevel,
                            powerSourceFlow.value
                        )
                        )
                    }
                }
        }

    sealed interface BatteryLevelResult : CheckResult {
        val batteryLevel: Int
        val onPowerSource: Boolean

        /**
         * This shares its name with the domain State, so run() writes it as
         * BatteryLevelResult.State, and it is used for every passing reading.
         */
        data class State(
            override val batteryLevel: Int,
            override val onPowerSource: Boolean
        ) : BatteryLevelResult

        /**
         * Parent of the three failing results, which run() only ever wraps in State.Error.
         */
        sealed interface BatteryError : BatteryLevelResult {
            data class Minimum(
                override val batteryLevel: Int,
                override val onPowerSource: Boolean
            ) : BatteryError

            data class PaxMinimum(
                override val batteryLevel: Int,
                override val onPowerSource: Boolean
            ) : BatteryError

            data class PaxWarning(
                override val batteryLevel: Int,
                override val onPowerSource: Boolean
            ) : BatteryError
        }
    }
}
