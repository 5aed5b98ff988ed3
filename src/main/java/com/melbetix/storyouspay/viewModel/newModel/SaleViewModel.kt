/*
 * Exposes sale-screen state by reading live data from the active session, app state and payment
 * repositories, all taken from the application's repository provider. The active session is a pair
 * of a session container and an ordered item list, and the payment-availability flags are computed
 * from it each time they are read. Session actions and feature checks are delegated to default
 * implementations built from the application.
 */
package com.melbetix.storyouspay.viewModel.newModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.melbetix.commonutils.getProvider
import com.melbetix.daldenor.Daldenor
import com.melbetix.daldenor_ui.requireInstance
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.repositories.ActivePSCRepository
import com.melbetix.storyouspay.repositories.AppStateRepository
import com.melbetix.storyouspay.repositories.PaymentRepository
import com.melbetix.storyouspay.services.model.DefaultPaymentSessionActions
import com.melbetix.storyouspay.services.model.PaymentSessionActions
import com.melbetix.storyouspay.structures.OrderingItemList

/**
 * Each PaymentSessionActions and FeaturesProvider call is forwarded to one instance created when
 * this view model is constructed.
 */
class SaleViewModel(application: Application) :AndroidViewModel(application),PaymentSessionActions by DefaultPaymentSessionActions(application), FeaturesProvider by DefaultFeaturesProvider(application){

    private val activePSCRepository: ActivePSCRepository = application.getRepProvider().activePSC
    private val appStateRepository: AppStateRepository = application.getRepProvider().appState
    private val paymentRepository: PaymentRepository = application.getRepProvider().payment

    /**
     * This is the repository's own MediatorLiveData, so observers here and elsewhere share the
     * same source.
     */
    val activeSessionStateLive: MediatorLiveData<Pair<PSContainer, OrderingItemList>> =activePSCRepository.activeSessionStateLive

    val mapOfDesksShownLive = appStateRepository.mapOfDesksShownLive

    val paymentState get() = paymentRepository.getPaymentProgress()
    /**
     * This is null until the session has a value, and the checks below read null as no session.
     */
    private val activeSessionState get() = activeSessionStateLive.value


    /**
     * Returns ORDERING while the mode LiveData has no value yet.
     */
    fun getCurrentSaleMode(): SubSaleFragment.SaleMode = appStateRepository.currentSaleMode.value ?: SubSaleFragment.SaleMode.ORDERING
    fun getCurrentSaleModeLive() = appStateRepository.currentSaleMode
    fun setCurrentSaleMode(saleMode: SubSaleFragment.SaleMode) = appStateRepository.setCurrentSaleMode(saleMode)

    fun getActivePSC() = activePSCRepository.activePSC

    fun clearPaymentState(){
        paymentRepository.clearState()
    }

    private val isAvailableRetailButton: Boolean
        get() {
            // A missing session counts as not paid, because null != true is true, so the retail
            // button can show before any session exists.
            return isRetailEnabled()
                    && activeSessionState?.first?.isAlreadyPaid() != true
                    && getCurrentSaleMode() != SubSaleFragment.SaleMode.PAYING
        }


    /**
     * @return True if user is allowed to pay. So when something is unpaid or something is ordered.
     */
    private val isPayingEnabled: Boolean
        get() {
            // With no session, paying is disallowed.
            val activeSession = activeSessionState ?: return false
            // A fully paid session still allows paying once a new item is ordered.
            return activeSession.first.hasItemsToPay() || activeSession.second.isNotEmpty()
        }

    fun isPaymentInProgress(): Boolean {
        return activeSessionState?.let {
            it.first?.isPaymentInProgress() == true
        } == true
    }

    /**
     * Paying must be allowed and no payment may already be running.
     */
    val retailPaymentMethodEnabled: Boolean get() = isPayingEnabled && !isPaymentInProgress()

    /**
     * takeIf gives null whenever the retail button is unavailable, so callers get no method rather
     * than a disabled one.
     */
    val firstRetailPaymentMethod: PaymentMethod?
        get() = PayOptions.firstChoosablePaymentMethod.takeIf { isAvailableRetailButton }

    val secondRetailPaymentMethod: PaymentMethod?
        get() = PayOptions.secondChoosablePaymentMethod.takeIf { isAvailableRetailButton }

    /** Emits true when the daldeNor storage has 10 MB or less free. */
    fun checkDaldenorStorage(): LiveData<Boolean> =
        liveData(context = viewModelScope.coroutineContext+viewModelScope.getProvider().io) {
            // A failure, such as a missing instance, is swallowed by runCatching, so nothing is
            // emitted.
            runCatching {
                val daldenor = Daldenor.requireInstance()
                // The first division is Long integer division, so remainders below 1 KB are
                // dropped: 10,485,760 free bytes gives 10240 and then 10.0, which emits true.
                val availableStorageMB =
                    (daldenor.storageTotalBytes - daldenor.storageUsedBytes) / (1024) / (1024.0)
                emit(availableStorageMB <= 10)
            }
        }
}
