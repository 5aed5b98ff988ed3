package com.melbetix.storyouspay.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import kotlin.math.floor

/**
 * Small helper class to keep track of possible payment session inactivity.
 *
 * The goal is to display a value in minutes when inactive for more than [inactivityStart] minutes and less
 * then [inactivityEnd] minutes since the payment session has been created. The value shall update every minute.
 * After an hour passed, the value updates once per hour.
 *
 * As the values required for the indicator to run change too often, to rebuild the whole object every time
 * they change, it is useful to have some computation abstraction to decide if the change is relevant.
 *
 * [initTime] - The initial time of the payment session - lastModification if empty
 * [lastModification] - The timestamp of the last modification of the payment session - current time if empty
 */
class InactivityInfo(private val initTime: Long, private val lastModification: Long) {

    /**
     * Both values are in minutes. An inactivityStart of DISABLED switches the whole indicator off.
     */
    private val inactivityStart = FunctionConfig.getValue(FunctionConfig.INACTIVITY_START_TIME)
    private val inactivityEnd = FunctionConfig.getValue(FunctionConfig.INACTIVITY_END_TIME)

    constructor(paymentSession: PaymentSession) : this(paymentSession.initTime, paymentSession.lastModification)

    private var sinceCreated: Long = 0

    var sinceUpdated: Long = 0
        private set

    var nextUpdate: Long = 0
        private set

    private var afterStart = false
    private var beforeEnd = false
    private var displayHours = false

    /**
     * Only written while displayed. Otherwise it keeps its last text.
     */
    var displayText: String? = null
        private set

    /**
     * Initialize after construction or [updateForCurrentTime]
     */
    private fun initNextUpdate() {
        val displayed = isDisplayed
        val updateBase = if (shouldDisplayHours()) HOUR.toLong() else MINUTE.toLong()

        if (displayed) {
            // For example, sinceUpdated = 450000 ms with a minute base gives 7, shown as "7'", and
            // nextUpdate = 8*60000-450000 = 30000 ms. With 8100000 ms on an hour base, it shows
            // "+2h" and nextUpdate is 2700000 ms.
            val time = floor((sinceUpdated.toDouble() / updateBase)).toLong()
            val format = if (shouldDisplayHours()) "+%1\$dh" else "%1\$d'"
            displayText = String.format(format, time)
            nextUpdate = (time + 1) * updateBase - sinceUpdated
        } else if (beforeEnd) {
            // Not shown yet but still inside the window, so this is the wait until the start
            // threshold is passed.
            nextUpdate = inactivityStart * MINUTE - sinceUpdated
        } else {
            // 0 means no further change is due, because the window measured from creation has
            // ended.
            nextUpdate = 0
        }
    }

    /**
     * This must stay below the property declarations. Their initializers run in order and would
     * otherwise overwrite the computed values.
     */
    init {
        updateForCurrentTime()
    }

    /**
     * Will update the values for a current time
     */
    fun updateForCurrentTime() {

        // While disabled, every field keeps its default: not displayed, nextUpdate 0, displayText
        // null.
        if (inactivityStart == DISABLED) {
            return
        }

        val now = TimestampUtilWrapper.getTime()

        val creationTime = if (initTime <= 0) lastModification else initTime
        val updatedTime = if (lastModification <= 0) now else lastModification

        sinceCreated = now - creationTime
        sinceUpdated = now - updatedTime
        // Start is measured from the last modification, end from creation. A creation time that is
        // not in the past is never displayed.
        afterStart = sinceCreated > 0 && sinceUpdated > inactivityStart * MINUTE
        beforeEnd = sinceCreated < inactivityEnd * MINUTE
        // From exactly 60 minutes since update, the text and colour switch to hours.
        displayHours = sinceUpdated >= HOUR
        initNextUpdate()
    }

    /*
    While the inactivity expiration is defined by a number of minutes,
    it is possible to choose to display the hours for relatively longer expiration.
    This situation is called [displayHours] here and results in a different time
    representation and inactive color whenever the inactivity
    expired more than an hour ago [HOUR]
     */
    private fun shouldDisplayHours() = displayHours

    /**
     * When [updateForCurrentTime] is performed and the values have changed,
     * calling this method may be relevant to update UI.
     *
     * @param context Should be activity to provide correct styled color.
     * @return A different color based on inactivity displayHours
     */
    fun getBackgroundColor(context: Context) = ContextCompat.getColor(
        context,
        if (shouldDisplayHours()) R.color.grey_mid_dark else R.color.red
    )

    /**
     * @return True if both have the same init time and last modification.
     */
    fun isSameAs(other: InactivityInfo) =
        initTime == other.initTime && lastModification == other.lastModification

    /**
     * @return True if inactivity indicator is configured & inactivities not disabled & displaying range.
     */
    val isDisplayed: Boolean
        get() = (inactivityStart != DISABLED) && afterStart && beforeEnd

    /**
     * @return Whole minutes since the last update while displayed, 0 otherwise.
     */
    fun getInactiveTime(): Int {
        // For example, 450000 ms since update gives 7.
        return if (isDisplayed) {
            (sinceUpdated / MINUTE).toInt()
        } else {
            0
        }
    }

    /**
     * Constant values for [InactivityInfo] time representation.
     */
    companion object {
        const val DISABLED = -1
        const val MINUTE = 1000 * 60
        const val HOUR = 1000 * 60 * 60
    }
}
