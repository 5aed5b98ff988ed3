/*
 * Runs the refund dialog for a paid bill. Picking a refund reason sends the refund down one of
 * three paths: a cash machine payment executor, a card terminal refund, or straight to the bill
 * container's refundBill request. The cash machine and terminal paths call sendRefund only after
 * the device reports success, so the backend refund always comes last on those paths. Before a
 * terminal refund starts, its PayDataStorage is saved as payment progress state with a refund
 * resume handler. tryToResume takes such stored data, reloads the bill and continues the terminal
 * transaction. The fragment reads isLoading and two read-once flags, and results reach the caller
 * through DialogListener and the "closeRefundDialog" and "reprintBill" events.
 */
package com.melbetix.storyouspay.viewModel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.WaiterActivity;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.FeaturesProvider;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.fragments.dialogs.RefundDialogFragment;
import com.melbetix.storyouspay.model.PaymentBill;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.RefundReason;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.checkout.BasePaymentExecutor;
import com.melbetix.storyouspay.model.checkout.PaymentExecutorFactory;
import com.melbetix.storyouspay.model.externalDevice.CashMachine;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.terminal.PosCallBack;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalCodes;
import com.melbetix.storyouspay.model.terminal.TransactionData;
import com.melbetix.storyouspay.model.terminal.helpers.ResumableTerminalPayment;
import com.melbetix.storyouspay.model.terminal.helpers.ResumableTerminalPaymentKt;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.PaymentExecutionContainer;
import com.melbetix.storyouspay.services.containers.requestFactories.BillContainerRequestFactory;
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.Reflection;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import cz.obroria.blueterm.TransactionOut;

import java.util.List;
import java.util.UUID;

public class RefundDialogModel extends BaseViewModel<RefundDialogFragment> {

    /**
     * Stored in mSelectedRefundReason when resumed pay data carries no refund reason; otherwise
     * the value is the position given to onRefundReasonSelected or the reason saved in the pay
     * data.
     */
    public static final int NO_REFUND_REASON = -1;
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    /**
     * Amount of the last card transaction; a null or 0 value makes onRefundReasonSelected skip the
     * terminal and refund on the backend only.
     */
    private final Long transactionAmount;
    private final String transactionAuth;
    private final LiveData<Terminal> terminalLive;
    /**
     * Set by refundOnTerminal or by the first tryToResume call; while it is non-null, a later
     * tryToResume skips reloading the bill and resumes at once.
     */
    private TerminalRefundCallback refundCallback;
    /**
     * Not final because tryToResume replaces it with the bill loaded from the backend.
     */
    private PaymentBill mPaymentBill;
    private final boolean mIsReopen;
    private final DialogListener mListener;
    private int mSelectedRefundReason;
    /**
     * Taken from the bill once, at construction, and used for the terminal checks;
     * refundOnTerminal reads the bill's current terminal data instead, which can differ after
     * tryToResume swaps the bill.
     */
    private final TransactionData transactionData;
    /**
     * Read-once flag, cleared by shouldPromptForTerminalRefund; the flag below works the same way
     * with shouldShowRefundNotPossibleOnTerminal.
     */
    private boolean refundOnTerminalPrompt = false;
    private boolean refundNotPossibleOnTerminal = false;

    private final FeaturesProvider featuresProvider;

    /**
     * paymentBill may be null here, which leaves transactionData null; the refund methods read
     * mPaymentBill directly, and tryToResume fills it from the backend.
     */
    RefundDialogModel(BaseViewModel<? extends ViewModelObserver> parent, Long lastTransactionAmount, String lastTransactionAuth, PaymentBill paymentBill, boolean isReopen, DialogListener listener) {
        super(parent);
        transactionAmount = lastTransactionAmount;
        transactionAuth = lastTransactionAuth;
        terminalLive = getRepos().getDeviceConfig().getTerminalLive();
        mPaymentBill = paymentBill;
        mIsReopen = isReopen;
        mListener = listener;
        this.transactionData = paymentBill == null ? null : paymentBill.getTerminalTransactionData();
        featuresProvider = new DefaultFeaturesProvider(mContext);
    }

    public boolean isReopen() {
        return mIsReopen;
    }

    /**
     * Requires payData with a terminal transaction. On the first call it builds the callback from
     * the saved transaction id and refund reason, loads the bill by both identifiers, and resumes
     * only when that load returns a bill. On later calls it goes straight to the terminal.
     */
    public void tryToResume(PayDataStorage payData){
        isLoading.setValue(true);
        if(refundCallback == null) {
            refundCallback = new TerminalRefundCallback();
            refundCallback.transactionId = payData.getTerminalTransaction().getTransactionId();
            if (payData.getRefundReason() != null) {
                this.mSelectedRefundReason = payData.getRefundReason();
            } else {
                this.mSelectedRefundReason = NO_REFUND_REASON;
            }
            DataRequest dataRequest = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.GET_BILLS);
            dataRequest.setParam("billIdentifier", payData.getBillId());
            dataRequest.setParam("billId", payData.getPaymentBillId());
            dataRequest.setViewResponseHandler(new ViewModelResponseHandler<PaymentBill, Object>() {
                @Override
                public void onSuccessResponse(PaymentBill response) {
                    // A null bill shows an alert and closes the dialog without resuming. A failed
                    // request does not resume either.
                    if(response == null){
                        createAlertDialogModel(mContext.getString(R.string.select_account),
                                mContext.getString(R.string.can_not_load_account),
                                null);
                        emit(new ViewModelEvent("closeRefundDialog"));
                    } else {
                        mPaymentBill = response;
                    }
                    // Runs in both branches so the fragment redraws whether the bill loaded or the
                    // dialog is closing.
                    notifyDataSetChange();
                    if (response != null) {
                        resumeOnTerminal();
                    }
                }
                @Override
                protected void onFailResponse(Object error) {
                    super.onFailResponse(error);
                    createAlertDialogModel(mContext.getString(R.string.select_account),
                            mContext.getString(R.string.can_not_load_account),
                            null);
                    emit(new ViewModelEvent("closeRefundDialog"));
                    notifyDataSetChange();
                }
            });
            sendRequest(dataRequest);
        }
        else {
            resumeOnTerminal();
        }
    }

    /**
     * Assumes the terminal LiveData holds a value; a terminal whose helper is not a
     * ResumableTerminalPayment is left alone.
     */
    private void resumeOnTerminal(){
        Terminal terminal = terminalLive.getValue();
        if (terminal.getHelper() instanceof ResumableTerminalPayment) {
            ResumableTerminalPayment helper = (ResumableTerminalPayment) terminal.getHelper();
            ResumableTerminalPaymentKt.resumeAsync(helper, refundCallback.transactionId, refundCallback, getContext());
        }
    }

    /**
     * Picks the refund path. A cash bill goes to the cash machine when one is configured. A bill
     * not payable by card, with neither auth nor terminal data, or with a null or 0 amount, is
     * refunded on the backend only. Otherwise the terminal is checked: for example a card bill
     * with auth and amount 500 on a paired terminal that allows the refund starts the terminal
     * refund, or raises the prompt flag.
     */
    public void onRefundReasonSelected(int position) {
        mSelectedRefundReason = position;
        CashMachine cashMachine = getRepos().getDeviceConfig().getDevice().getCashMachine();
        if (mPaymentBill.getPaymentMethod().isType("cash") && cashMachine != null) {
            refundWithCashMachine();
        } else {
            Terminal terminal = terminalLive.getValue();
            if (!mPaymentBill.getPaymentMethod().isPayableByCard()
                    || (transactionAuth == null && transactionData == null)
                    || transactionAmount == null || transactionAmount == 0) {
                sendRefund();
            } else {
                // Loading is set only here on this branch; sendRefund and refundWithCashMachine
                // set it themselves.
                isLoading.setValue(true);
                // All three terms must hold: a paired terminal, ability 1, and the terminal
                // accepting this transaction data or auth for a refund.
                if (!Terminal.UNPAIRED_TERMINAL.equals(terminal)
                        && terminal.hasTerminalAbility(1)
                        && terminal.refundIsPossible(transactionData, transactionAuth)) {
                    if (!FeatureFlagging.INSTANCE.isEnabled("terminalRefundPromptDialog")) {
                        refundOnTerminal();
                    }
                    else {
                        // No refund starts yet; it waits until refundOnTerminal is called, and the
                        // fragment learns of the prompt through shouldPromptForTerminalRefund.
                        refundOnTerminalPrompt = true;
                        notifyDataSetChange();
                    }
                } else {
                    //can not refund on terminal
                    refundNotPossibleOnTerminal = true;
                    sendRefund();
                }
            }
        }
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // Casts the context's activity to WaiterActivity and points its payment dialogs at its
        // fragment manager while this dialog exists; onDestroyFragment sets it back to null.
        WaiterActivity waiterActivity = (WaiterActivity) Reflection.Companion.getActivity(getContext());
        waiterActivity.mPaymentDialogs.setFragmentManager(waiterActivity.getSupportFragmentManager());
    }

    @Override
    public void onDestroyFragment() {
        super.onDestroyFragment();
        WaiterActivity waiterActivity = (WaiterActivity) Reflection.Companion.getActivity(getContext());
        waiterActivity.mPaymentDialogs.setFragmentManager(null);
    }

    /**
     * Public so it can run after the prompt as well as straight from onRefundReasonSelected. It
     * saves the resume data first, then marks the terminal busy, and only then starts the terminal
     * refund, so the stored state exists before the terminal runs.
     */
    public void refundOnTerminal(){
        PayDataStorage payData = new PayDataStorage("");
        payData.setResumeHandler(PayDataStorage.ResumeHandler.BILLS_OVERVIEW_REFUND);
        payData.setPaymentMethod(mPaymentBill.getPaymentMethod());
        payData.setBillId(mPaymentBill.getBillIdentifier());
        payData.setPaymentBillId(mPaymentBill.getPaymentBillId());
        // Saved with a newly generated id and REFUND_STARTED; the callback starts with its own
        // random UUID until the terminal reports an id through onSetTransactionId.
        payData.setTerminalTransaction(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(mContext), TerminalTransactionInfo.REFUND_STARTED));
        payData.setActiveUserId(getRepos().getAuth().getActiveUser().getValue().getPersonId());
        payData.setRefundReason(mSelectedRefundReason);
        getRepos().getPayment().setPaymentProgressState(payData, 0);
        getRepos().getTerminal().setTransactionRunning(true);
        refundCallback = new TerminalRefundCallback();
        terminalLive.getValue().refundTransaction(transactionAmount, transactionAuth, mPaymentBill.getTerminalTransactionData(), refundCallback, mContext);
    }

    /**
     * Runs the refund as a payment of the negated final price with tips, for example 250 becomes
     * -250, and CashMachineListener sends the backend refund on success.
     */
    private void refundWithCashMachine() {
        isLoading.setValue(true);
        final PayDataStorage payData = new PayDataStorage("");
        payData.setResumeHandler(PayDataStorage.ResumeHandler.BILLS_OVERVIEW_REFUND);
        payData.setRefundReason(mSelectedRefundReason);
        payData.setActiveUserId(getRepos().getAuth().getActiveUser().getValue().getPersonId());
        payData.setPaymentMethod(mPaymentBill.getPaymentMethod());
        payData.setBillId(mPaymentBill.getBillIdentifier());
        payData.setPaymentBillId(mPaymentBill.getPaymentBillId());
        payData.setFinalPrice(new Price(mPaymentBill.getFinalPriceWithTips().getOriginValue().negate()));
        PaymentExecutorFactory.INSTANCE.executePaymentAsync(getContext(), payData, new CashMachineListener());
    }

    /**
     * True when either Croatian fiscalization is enabled or Slovakian fiscalization is required.
     */
    private boolean isFiscal() {
        return featuresProvider.isCroatianFiscalizationEnabled()
                || featuresProvider.isSlovakianFiscalizationRequired();
    }

    /**
     * Final step of every path. It sends the bill, the reason, the reopen flag and the fiscal flag
     * to the bill container, and the handler decides what the UI does next.
     */
    public void sendRefund() {
        isLoading.setValue(true);
        final String originalBillIdentifier = mPaymentBill.getBillIdentifier();
        getBillContainer().refundBill(mPaymentBill, originalBillIdentifier, mSelectedRefundReason, mIsReopen, isFiscal(), new ViewModelResponseHandler<PaymentBill, Boolean>() {
            @Override
            protected void onSuccessResponse(PaymentBill response) {
                isLoading.setValue(false);
                response.setRefunded(true);
                String refundIdentifier = response.getRefundedBillIdentifier();
                // For fiscal builds the returned refund identifier updates the bill identification
                // state, then is cleared on the response before it goes out for reprinting.
                if (isFiscal() && refundIdentifier != null) {
                    ContextExtensionsKt.getSPCProvider(getContext()).getBillIdentification()
                            .updateBillStateByIdentification(refundIdentifier);
                    response.setRefundedBillIdentifier(null);
                }
                // Reprint is emitted before the close event, so the bill is still handed over
                // while the dialog goes away.
                emit(new ViewModelEvent("reprintBill").setData(response));
                emit(new ViewModelEvent("closeRefundDialog"));
                notifyDataSetChange();
                if (mListener != null) {
                    mListener.onSuccess();
                }
            }
            @Override
            protected void onFailResponse(Boolean isServerError) {
                isLoading.setValue(false);
                // Clears the refund identifier on the kept bill so a retry does not carry it over.
                mPaymentBill.setRefundedBillIdentifier(null);
                Toaster.showShort(getContext(), isServerError ? R.string.server_connection_failed : R.string.error_try_again);
                emit(new ViewModelEvent("closeRefundDialog"));
                refundNotPossibleOnTerminal = false;
                notifyDataSetChange();
                if (mListener != null) {
                    mListener.onOtherError();
                }
            }
        });
    }

    public List<RefundReason> getRefundReasons() {
        return getDataService().getBillContainer().getRefundReasons();
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    /**
     * Returns the flag and resets it, so the prompt fires once per request.
     */
    public boolean shouldPromptForTerminalRefund() {
        boolean result = refundOnTerminalPrompt;
        refundOnTerminalPrompt = false;
        return result;
    }

    public boolean shouldShowRefundNotPossibleOnTerminal() {
        boolean result = refundNotPossibleOnTerminal;
        refundNotPossibleOnTerminal = false;
        return result;
    }

    public String getBillId() { return mPaymentBill.getBillIdentifier(); }

    public void onCancel() {
        if (mListener != null) {
            mListener.onCancelled();
        }
    }

    public interface DialogListener {
        void onSuccess();
        void onCancelled();
        void onTerminalError(@TerminalCodes.ResponseCodes int errorCode, TransactionOut transaction);
        void onOtherError();
    }

    /**
     * Terminal callback shared by new and resumed refunds. It gathers receipt text, reports
     * progress as terminal-transaction requests, and on success hands over to sendRefund, so the
     * backend refund follows the card refund.
     */
    private class TerminalRefundCallback extends PosCallBack {
        private final StringBuilder mSellerTicket = new StringBuilder();
        private final StringBuilder mCustomerTicket = new StringBuilder();
        public String transactionId = UUID.randomUUID().toString();

        /**
         * Prints the single ticket the base callback has built up, then empties that builder so
         * the next ticket starts clean.
         */
        @Override
        public void ticketFinish(Character consoleToken) {
            printTicket(getTicketBuilder().toString());
            //flush single ticket
            getTicketBuilder().setLength(0);
        }

        /**
         * Full tickets are buffered per type until printTickets; types other than merchant and
         * customer are ignored.
         */
        @Override
        public void fullTicket(TicketType type, String text) {
            switch (type) {
                case MERCHANT : {
                    mSellerTicket.append(text);
                    break;
                }
                case CUSTOMER : {
                    mCustomerTicket.append(text);
                    break;
                }
            }
        }

        /**
         * The terminal may assign its own id; it is kept here, which is the value tryToResume
         * restores from saved pay data.
         */
        @Override
        public String onSetTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this.transactionId;
        }

        /**
         * Prints, publishes the result, clears the saved progress, and only then refunds on the
         * backend; the terminal is marked free last.
         */
        @Override
        public void onSuccessResponse(@TerminalCodes.ResponseCodes int responseCode, TransactionOut response) {
            printTickets();
            // A manually confirmed transaction is recorded as a manual success, anything else as a
            // plain refund success.
            int progressState = responseCode == TerminalCodes.TRANSACTION_MANUALLY_OK ? TerminalTransactionInfo.REFUND_MANUAL_SUCCESS : TerminalTransactionInfo.REFUND_SUCCESS;
            publishProgress(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(mContext), progressState));
            getRepos().getPayment().clearState();
            sendRefund();
            getRepos().getTerminal().setTransactionRunning(false);
        }


        @Override
        public void onErrorResponse(@TerminalCodes.ResponseCodes int responseCode, TransactionOut response) {
            printTickets();
            int state;
            // UNVERIFIED and manual failure get their own states; every other code is recorded as
            // REFUND_FAILED.
            switch (responseCode) {
                case TerminalCodes.UNVERIFIED:
                    state = TerminalTransactionInfo.UNVERIFIED;
                    break;
                case TerminalCodes.TRANSACTION_MANUALLY_FAILED:
                    state = TerminalTransactionInfo.REFUND_MANUAL_FAILED;
                    break;
                default:
                    state = TerminalTransactionInfo.REFUND_FAILED;
                    break;
            }
            publishProgress(new TerminalTransactionInfo(TerminalTransactionInfo.generateTransId(mContext), state));
            getRepos().getPayment().clearState();
            notifyDataSetChange();
            emit(new ViewModelEvent("closeRefundDialog"));
            if (mListener != null) {
                mListener.onTerminalError(responseCode, response);
            }
            getRepos().getTerminal().setTransactionRunning(false);
        }

        /**
         * Each progress update becomes a terminal-transaction request sent through the view model.
         */
        @Override
        public void publishProgress(TerminalTransactionInfo terminalTransactionInfo) {
            DataRequest dataRequest = PaymentContainerRequestFactory.createTerminalTransactionRequest(terminalTransactionInfo);
            sendRequest(dataRequest);
        }

        /**
         * Customer copy prints before merchant copy; each buffer is emptied after printing so a
         * second call does not reprint it.
         */
        @Override
        public void printTickets() {
            if (mCustomerTicket.length() > 0) {
                printTicket(mCustomerTicket.toString());
                mCustomerTicket.delete(0, mCustomerTicket.length());
            }
            if (mSellerTicket.length() > 0) {
                printTicket(mSellerTicket.toString());
                mSellerTicket.delete(0, mSellerTicket.length());
            }
        }

        private void printTicket(String ticket){
            DataRequest printRequest = BillContainerRequestFactory.createPrintTerminalTicketRequest(ticket,null, null,null);
            RefundDialogModel.this.sendRequest(printRequest);
        }
    };

    /**
     * On success it runs the backend refund. On failure it only logs and stops loading, so the
     * dialog stays open with no listener call.
     */
    private class CashMachineListener implements BasePaymentExecutor.ExecutionCallbacks {

        @Override
        public void onSuccess(PSContainer psContainer, PayDataStorage payData) {
            sendRefund();
        }

        @Override
        public void onUserInteractionNeeded(int command, BasePaymentExecutor.ExecutionProgressCallbacks callback, Object... param) {
            // Passes the executor's request for user input to the payment execution container's
            // action LiveData, together with its progress callback, so the UI can answer it.
            getPaymentExecutionContainer().getViewActions().setValue(new PaymentExecutionContainer.Action(command, callback, param));
        }

        @Override
        public void onFailure(PSContainer psContainer, PayDataStorage payData, int reason) {
            MelbetixLog.get().info("Cash machine communication error");
            isLoading.setValue(false);
        }

        /**
         * Requests from the executor are dropped here.
         */
        @Override
        public void sendDataRequest(DataRequest request) {}
    }
}
