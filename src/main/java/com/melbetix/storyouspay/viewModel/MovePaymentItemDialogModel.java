/*
 * Holds the state of the move payment item dialog: the source container, the target containers
 * without a payment in progress, and an optional calculator child dialog. Opening the calculator
 * also stores the move processor sent with the event, which stays readable after the calculator is
 * closed; both open and close refresh the view.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.fragments.adapters.MovingPaymentItemAdapter;
import com.melbetix.storyouspay.fragments.dialogs.MovePaymentItemDialogFragment;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.ArrayList;
import java.util.List;

public class MovePaymentItemDialogModel extends BaseViewModel<MovePaymentItemDialogFragment> {

    private PSContainer mSourcePSContainer;
    private CalculatorDialogModel mCalculatorDialogModel;
    private MovingPaymentItemAdapter.MoveProcessor mMoveProcessor;
    private List<PSContainer> psContainers;

    /**
     * Containers with a payment in progress are dropped from the targets; the source container is
     * stored separately and is not removed from the list.
     */
    protected MovePaymentItemDialogModel(BaseViewModel<? extends ViewModelObserver> parent, PSContainer sourcePSContainer, List<PSContainer> psContainers) {
        super(parent);
        mSourcePSContainer = sourcePSContainer;
        //remove psContainers with payment in progress
        ArrayList<PSContainer> filteredContainer = new ArrayList<>();
        for (PSContainer psContainer : psContainers) {
            if (!psContainer.isPaymentInProgress()) {
                filteredContainer.add(psContainer);
            }
        }
        this.psContainers = filteredContainer;
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case "openMovePaymentItemCalculatorDialog":
                // Data 0 is the move processor and data 1 the item; the processor must be stored
                // before the calculator opens so the fragment can read it on refresh.
                setMoveProcessor(e.getData(0));
                createCalculatorDialogModel((PaymentItem) e.getData(1));
                break;
            case "closeCalculatorDialog":
                destroyCalculatorDialogModel();
                break;
        }

        // Handled or not, the event is always passed to the parent's dispatch.
        return super.dispatch(e);
    }

    public CalculatorDialogModel getCalculatorDialogModel() {
        return mCalculatorDialogModel;
    }

    private void createCalculatorDialogModel(PaymentItem paymentItem) {
        mCalculatorDialogModel = new CalculatorDialogModel(this, paymentItem);
        notifyDataSetChange();
    }

    private void destroyCalculatorDialogModel() {
        // The move processor is kept after closing and is replaced only when the calculator is
        // opened again.
        removeChild(mCalculatorDialogModel);
        mCalculatorDialogModel = null;
        notifyDataSetChange();
    }

    public MovingPaymentItemAdapter.MoveProcessor getMoveProcessor() {
        return mMoveProcessor;
    }

    private void setMoveProcessor(MovingPaymentItemAdapter.MoveProcessor moveProcessor) {
        mMoveProcessor = moveProcessor;
    }

    public List<PSContainer> getPSContainers() {
        return psContainers;
    }

    public PSContainer getSourcePSContainer() {
        return mSourcePSContainer;
    }

    public List<Desk> getDesks() {
        return getRepos().getDesk().getDesks();
    }

}
