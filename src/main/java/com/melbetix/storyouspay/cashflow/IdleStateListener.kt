/*
 * Forwards idle-state changes to the activity, which must be a WaiterActivity or the cast throws.
 */
package com.melbetix.storyouspay.cashflow

import android.app.Activity
import com.melbetix.storyouspay.WaiterActivity

internal class IdleStateListener(private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(isIdle: Boolean) {
        (activity as WaiterActivity).setIdleState(isIdle)
    }
}
