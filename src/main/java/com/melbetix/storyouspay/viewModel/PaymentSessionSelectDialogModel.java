/*
 * Holds the payment-session containers and desk passed in by the parent view model for a selection
 * dialog, and turns an "updatePsSelection" event into a one-shot refresh flag. dispatch sets the
 * flag and notifies observers; an observer that then calls shouldUpdate gets true once, because
 * that call also clears the flag.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.fragments.dialogs.PaymentSessionSelectDialogFragment;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.List;

public class PaymentSessionSelectDialogModel extends BaseViewModel<PaymentSessionSelectDialogFragment> {

    private List<PSContainer> mPsContainers;
    private Desk mDesk;
    private boolean mShouldUpdate;

    PaymentSessionSelectDialogModel(BaseViewModel<? extends ViewModelObserver> fragment, List<PSContainer> psContainers, Desk desk) {
        super(fragment);
        mPsContainers = psContainers;
        mDesk = desk;
    }

    @Override
    public boolean dispatch(ViewModelEvent viewModelEvent) {
        if ("updatePsSelection".equals(viewModelEvent.type)) {
            mShouldUpdate = true;
            notifyDataSetChange();
            return true;
        }
        return super.dispatch(viewModelEvent);
    }

    /**
     * Reads and resets the flag together, so two "updatePsSelection" events before one check still
     * produce a single true.
     */
    public boolean shouldUpdate() {
        if (mShouldUpdate) {
            mShouldUpdate = false;
            return true;
        }
        return false;
    }

    public List<PSContainer> getPsContainers() {
        return mPsContainers;
    }

    public Desk getDesk() {
        return mDesk;
    }

    /**
     * Reads the device configuration through the repositories on every call, so the value is not
     * cached in this model.
     */
    public boolean shouldUseMapOfDesks() {
        return getRepos().getDeviceConfig().useMapOfDesks();
    }

}
