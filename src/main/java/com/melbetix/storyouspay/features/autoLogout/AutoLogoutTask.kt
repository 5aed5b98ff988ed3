package com.melbetix.storyouspay.features.autoLogout

import android.app.Application
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import com.melbetix.storyouspay.scheduling.tasks.OneRunTask
import com.melbetix.storyouspay.services.IDataServiceProvider
import com.melbetix.storyouspay.services.IRepositoryProvider
import timber.log.Timber
import kotlin.time.Duration

/**
 * Task for performing automatic logout after a configured amount of time
 * The task will perform the logout unless:
 *  - A dialog registered in [dialogsInFront] is shown to the user.
 *  - The main activity is not in front or the app context is neither sale nor default.
 *  - The active payment session has removed items, bill moved payment items or a payment in progress.
 *  - An item is in the orderingItems
 *  - The user is in the paying sale mode
 *
 *  The task is not scheduled if logoutTimeoutDuration is zero.
 *
 *  @property [stateRepository] State repository which exposes the app context and the current sale mode
 *  @property [activePSCRepository] Repository which exposes the active payment session and ordering items
 * */
class AutoLogoutTask private constructor(
    delay: Duration,
    repositoryProvider: IRepositoryProvider,
    private val dataServiceProvider: IDataServiceProvider
) : OneRunTask(delay) {

    /**
     * Both repositories are taken from the provider once, when the task is built.
     */
    private val stateRepository = repositoryProvider.appState
    private val activePSCRepository = repositoryProvider.activePSC

    /** Whether the main activity is in front and the app context is sale or default */
    private val userIsInSaleOrDefault
        get() = AppStateRepository.mainInFront && stateRepository.appContext in listOf(
            NavigationFragment.AppContext.SALE,
            NavigationFragment.AppContext.DEFAULT
        )

    /** Whether there is no active sale or all orders are synced. */
    private val activePSCIsNullOrSynced
        get() = activePSCRepository.getActivePSCValue()
            ?.run { removedItems.isEmpty() && billMovedPaymentItems.isEmpty() && !isPaymentInProgress }
            ?: true && activePSCRepository.getOrderingItemsValue().isEmpty()

    private val userIsNotInPayingSaleMode
        get() = stateRepository.currentSaleMode.value != SubSaleFragment.SaleMode.PAYING

    override fun run() {
        // Checked when the timer fires, not when it was scheduled. With no active session,
        // ordering items must still be empty, because elvis binds tighter than &&.
        if (
            userIsInSaleOrDefault
            && activePSCIsNullOrSynced
            && dialogsInFront.isEmpty()
            && userIsNotInPayingSaleMode
        ) {
            Timber.i("Automatic logout.")
            // A successful automatic logout switches the user through the login container.
            dataServiceProvider.loginContainer.switchUser()
        } else {
            // A blocked logout is only logged here; this task does not reschedule itself.
            Timber.i("Automatic logout blocked.")
        }
    }

    override fun cancel() {}

    companion object {
        private var instance: AutoLogoutTask? = null
        /**
         * Shared by all tasks and kept across rescheduling; any entry blocks logout.
         */
        val dialogsInFront = mutableSetOf<String>()

        @JvmStatic
        fun schedule(application: Application) {
            // Stops the pending task first, so only one logout timer exists and every call
            // restarts the countdown.
            instance?.also { MelbetixScheduler.stop(it) }

            with(application.getRepProvider()) {
                val timeoutDuration = deviceConfig.logoutTimeoutDuration
                // A zero timeout disables auto logout; the stopped previous task stays in instance
                // but is never run again.
                if (timeoutDuration.inWholeMilliseconds != 0L)
                    AutoLogoutTask(
                        timeoutDuration,
                        this,
                        application.getDataService()
                    ).also { MelbetixScheduler.run(it) }
                        .also { instance = it }
                        .also { Timber.d("Automatic logout rescheduled.") }
            }

        }
    }
}
