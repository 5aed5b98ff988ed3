/*
 * Model behind BillFragment that reacts to named events: it tracks the split-bill state, whether
 * the pay button is disabled and the open calculator dialog model, and calls notifyDataSetChange
 * after each change so the fragment can redraw. Events it handles fully return true at once; the
 * calculator events, "splitBillAmountPaid" and unknown events are also handed on to the base
 * dispatch.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.BillFragment;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.repositories.ActivePSCRepository;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

public class BillModel extends BaseViewModel<BillFragment> {

    public static final String PARAM_PS_CONTAINER = "psContainer";
    private int mState;
    private CalculatorDialogModel mCalculatorDialogModel;

    BillModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    /**
     * "openBillCalculatorDialog" expects the PaymentItem as data at index 0, and
     * "splitBillStateChanged" expects an Integer "state" param, which is unboxed into the int
     * parameter of onSplitBillStateChanged.
     */
    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case "splitBillStateChanged":
                onSplitBillStateChanged((Integer) e.getParam("state"));
                return true;
            case "refreshSplitBill":
                notifyDataSetChange();
                return true;
            case "openBillCalculatorDialog":
                createCalculatorDialog((PaymentItem) e.getData(0));
                return super.dispatch(e);
            case "closeCalculatorDialog":
                destroyCalculatorDialog();
                return super.dispatch(e);
            // Opening the checkout dialog disables the pay button and closing it enables it again;
            // both cases stop here without reaching the base dispatch.
            case "openCheckoutDialog":
                payButtonDisabled(true);
                return true;
            case "closeCheckoutDialog":
                payButtonDisabled(false);
                return true;
            case "splitBillAmountPaid":
                notifyDataSetChange();
                return super.dispatch(e);
        }
        return super.dispatch(e);
    }

    private void onSplitBillStateChanged(int state) {
        mState = state;
        notifyDataSetChange();
    }

    private boolean payButtonDisabled;

    private void payButtonDisabled(boolean disable) {
        payButtonDisabled = disable;
        notifyDataSetChange();
    }

    public boolean isPayButtonDisabled() {
        return payButtonDisabled;
    }

    public CalculatorDialogModel getCalculatorDialogModel() {
        return mCalculatorDialogModel;
    }

    /**
     * The new model gets this as its parent, and destroyCalculatorDialog removes it from the
     * children again before dropping the reference.
     */
    private void createCalculatorDialog(PaymentItem paymentItem) {
        mCalculatorDialogModel = new CalculatorDialogModel(this, paymentItem);
        notifyDataSetChange();
    }

    private void destroyCalculatorDialog() {
        removeChild(mCalculatorDialogModel);
        mCalculatorDialogModel = null;
        notifyDataSetChange();
    }

    public int getState() {
        return mState;
    }

    public ActivePSCRepository getActivePSCRepository() {
        return getRepos().getActivePSC();
    }
}
