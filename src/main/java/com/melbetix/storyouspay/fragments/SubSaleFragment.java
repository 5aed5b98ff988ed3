/*
 * Base for the sale screen's pages. onCreate gets feature, fiscalization and sale view models and
 * follows the sale model's active payment-session container. That container's state-change flag is
 * forwarded to paymentSessionStateUpdated, which is empty here for subclasses to override. It also
 * exposes a fiscalization-ok value and a helper that emits a moveToSaleMode event.
 */
package com.melbetix.storyouspay.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melbetix.storyouspay.features.FeaturesViewModel;
import com.melbetix.storyouspay.features.fiscalization.FiscalizationViewModel;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PSContainerListener;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.BaseViewModel;
import com.melbetix.storyouspay.viewModel.newModel.SaleViewModel;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import kotlin.Unit;

public abstract class SubSaleFragment<O extends ViewModelObserver<O, M>, M extends BaseViewModel<O>> extends DataFragment<O, M> implements PSContainerListener {

    protected FeaturesViewModel featuresViewModel;
    protected FiscalizationViewModel fiscalViewModel;
    protected SaleViewModel saleViewModel;

    private PSContainer mActivePSC = null;
    /**
     * Passes the stored mActivePSC, not the emitted Unit, so subclasses always receive the
     * container currently tracked.
     */
    private final Observer<Unit> stateChangeObserver = unit -> paymentSessionStateUpdated(mActivePSC);

    /**
     * Starts false until the first availability value arrives.
     */
    private final MutableLiveData<Boolean> fiscalizationOk = new MutableLiveData<>(false);

    public SubSaleFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        featuresViewModel = new ViewModelProvider(this).get(FeaturesViewModel.class);
        fiscalViewModel = new ViewModelProvider(this).get(FiscalizationViewModel.class);
        saleViewModel = new ViewModelProvider(this).get(SaleViewModel.class);


        saleViewModel.getActivePSC().observe(this, newPsc -> onActivePSCWillChange(mActivePSC, newPsc));

        fiscalViewModel.isAvailableLive().observe(this, isAvailable -> {
            // just in scenario, that the fiscalization is not available but the pos does not have a fiscalization feature
            fiscalizationOk.setValue(isAvailable || !featuresViewModel.getShowDaldenorFunctions());
        });
    }

    protected PSContainer getActivePSContainer() {
        return saleViewModel.getActivePSC().getValue();
    }

    /**
     * Stops observing the previous container before observing the new one, so only one container's
     * flag drives updates; a null newPSC leaves none observed.
     */
    protected void onActivePSCWillChange(PSContainer oldPSC, PSContainer newPSC) {
        if ( mActivePSC != null ) {
            mActivePSC.stateChangedFlagLive.removeObserver(stateChangeObserver);
        }
        mActivePSC = newPSC;
        if ( mActivePSC != null ) {
            mActivePSC.stateChangedFlagLive.observe(this, stateChangeObserver);
        }
    }

    @Override
    public void paymentSessionStateUpdated(PSContainer psContainer) {

    }

    protected void moveToSaleMode(SaleMode saleMode) {
        emit(new ViewModelEvent("moveToSaleMode").setData(saleMode));
    }

    protected boolean isPortrait(){
        // Counts as portrait while detached, which avoids calling requireContext without a
        // context.
        return !isAdded() || Utils.isPortrait(requireContext());
    }

    protected LiveData<Boolean> getFiscalizationOkLive(){
        return fiscalizationOk;
    }

    public enum SaleMode { ORDERING, PAYING }
}
