/*
 * Drives the payment detail dialog for one payment session container: it exposes that session's
 * title, person count, desks and containers, and turns user actions into events and data requests.
 * dispatch catches a few events: it opens a delete confirmation, or creates or removes a child
 * model for moving items, and forwards the rest to the base class. Confirming the delete sends a
 * FINISH_PS_UPDATE request, and on success it emits closePaymentDetail and possibly
 * finishOrdering. Changing the person count edits the session note and sends the same kind of
 * request.
 */
package com.melbetix.storyouspay.viewModel;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.fragments.dialogs.PaymentDetailDialogFragment;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionNote;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.AlertDialogType;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of {@link com.melbetix.storyouspay.fragments.dialogs.PaymentDetailDialogFragment}
 */
public class PaymentDetailDialogModel extends BaseViewModel<PaymentDetailDialogFragment> {

    private final PSContainer mPSContainer;

    private MovePaymentItemDialogModel mMovePaymentItemDialogModel;

    PaymentDetailDialogModel(BaseViewModel<? extends ViewModelObserver> parent, PSContainer psContainer) {
        super(parent);
        mPSContainer = psContainer;
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        // Only openDeletePaymentDialog is consumed here by returning true; the two move-item cases
        // first update the child model and then still forward the event to super.
        switch (e.type) {
            case "openDeletePaymentDialog":
                // If the event has no first value, delivered defaults to false.
                boolean delivered = e.getBoolean(0, false);
                showDeletePaymentDialog(delivered);
                return true;
            case "openMovePaymentItemDetailDialog":
                // The first data value is expected to be the list of containers handed to the
                // move-item child model.
                List<PSContainer> itemDetailList = (List<PSContainer>) e.getData(0);
                createMovePaymentItemDialogModel(itemDetailList);
                return super.dispatch(e);
            case "closeMovePaymentItemDetailDialog":
                destroyMovePaymentItemDialogModel();
                return super.dispatch(e);
            default:
                return super.dispatch(e);
        }
    }

    /**
     * Example: delivered=true with the "stocks" flag on gives cancel_delivered and
     * cancel_delivered_question; delivered=false gives delete_payment and
     * delete_payment_confirm_question whatever the flag is.
     */
    private void showDeletePaymentDialog(final boolean delivered) {
        int title = delivered ? R.string.cancel_delivered : R.string.delete_payment;
        int question;

        if (delivered) {
            if (FeatureFlagging.INSTANCE.isEnabled("stocks"))
                question = R.string.cancel_delivered_question;
            else
                question = R.string.cancel_delivered_question_no_stocks;
        } else
            question = R.string.delete_payment_confirm_question;

        createAlertDialogModel(mContext.getString(title),
                mContext.getString(question),
                AlertDialogType.CONFIRM,
                new AlertDialogModel.DialogListeners()
                        .setNegativeButton(R.string.no, (di, i) -> {
                            //do nothing
                        })
                        .setPositiveButton(R.string.yes, (di, i) ->
                                cancelPayment(delivered)));

        // Called after the alert model is created, so observers can pick up the new dialog.
        notifyDataSetChange();
    }

    private void cancelPayment(boolean delivered) {
        // The active container's ordering items are cleared before the request is sent, so they
        // are gone even if the request fails.
        getRepos().getActivePSC().clearOrderingItems();

        PSContainer psc = mPSContainer;

        // Worked out before the request is sent, so the success handler uses this container's
        // state at the moment of cancelling.
        final boolean openMap = (psc == null) || (psc.getDeskCode() != null);

        DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        request.setParam("psc", mPSContainer);
        // The state code sent is 11 for a delivered payment and 8 otherwise.
        request.setParam("psState", delivered ? 11 : 8);
        // On success the detail dialog always closes; when openMap is true, ordering is also
        // finished and the active container is reset. On failure, "try again" sends the same
        // request object again.
        request.setViewResponseHandler(new ViewModelResponseHandler() {
            @Override
            protected void onSuccessResponse(Object data) {
                PaymentDetailDialogModel.this.emit(new ViewModelEvent("closePaymentDetail"));

                if (openMap) {
                    PaymentDetailDialogModel.this.emit(new ViewModelEvent("finishOrdering").addParam("closeIfEmpty", true));
                    // close active PSC
                    PaymentDetailDialogModel.this.getRepos().getActivePSC().setActivePSC(null);
                }
            }
        }.setAlertTexts(mContext.getString(R.string.delete_account),
                mContext.getString(R.string.can_not_delete_account))
                .setNeutralAlertReaction(R.string.do_nothing, null)
                .setPositiveAlertReaction(R.string.try_again, (dialog, which) -> sendRequest(request)));
        sendRequest(request);
    }

    public PSContainer getPSContainer() {
        return mPSContainer;
    }

    public String getPaymentSessionTitle(Context context) {
        // Returns null when there is no container.
        if (mPSContainer == null) return null;
        else return mPSContainer.getPaymentSession().getTitle(context);
    }

    public int getPersonCount() {
        if (mPSContainer == null)
            return 0;
        else {
            Integer personCount = mPSContainer.getPaymentSession().getNote().getPersonCount();
            // An unset person count is reported as 1, and no container gives 0.
            return personCount == null ? 1 : personCount;
        }
    }

    public void setPersonCount(int personCount) {
        if (mPSContainer == null) return;

        // The note is changed in place before the request, and closePaymentDetail is emitted
        // before sending, so the dialog closes whatever the request's outcome.
        PaymentSessionNote note = mPSContainer.getPaymentSession().getNote();
        note.setPersonCount(personCount);

        emit(new ViewModelEvent("closePaymentDetail"));

        DataRequest updateRequest = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        updateRequest.setParam("sessionNote", note);
        updateRequest.setParam("psc", mPSContainer);
        sendRequest(updateRequest);
    }

    public List<Desk> getDesks() {
        return getRepos().getDesk().getDesks();
    }

    public List<PSContainer> getPSContainers() {
        // Returns a copy, so callers can change the list without touching the container's own
        // list.
        return new ArrayList<>(getPaymentContainer().getContainers());
    }

    public void movePaymentOnDesk(Desk desk) {
        // Only emits the event with the desk as data; this model moves nothing itself.
        emit(new ViewModelEvent("movePaymentOnDesk").setData(desk));
    }

    private void createMovePaymentItemDialogModel(List<PSContainer> itemDetailList) {
        // The child gets this model as its parent and the current container as its source.
        mMovePaymentItemDialogModel = new MovePaymentItemDialogModel(this, getPSContainer(), itemDetailList);
        notifyDataSetChange();
    }

    public MovePaymentItemDialogModel getMovePaymentItemDialogModel() {
        return mMovePaymentItemDialogModel;
    }

    private void destroyMovePaymentItemDialogModel() {
        // Detaches the child from this model and clears the field, so
        // getMovePaymentItemDialogModel returns null afterwards.
        removeChild(mMovePaymentItemDialogModel);
        mMovePaymentItemDialogModel = null;
    }
}
