/*
 * View model for a bills overview screen. It loads payment bills, caches them by bill identifier
 * and tracks the selected one. From the selected bill it starts refunds, payment-method changes,
 * and fiscal and non-fiscal prints. Requests go through sendRequest or the data service, and their
 * handlers update fields and call notifyDataSetChange so the fragment redraws from the getters.
 * Between onCreateFragment and onDestroyFragment, a payment-progress LiveData is observed. Its
 * observer routes each update by the payload's resume handler to refund, invoice-payment or
 * payment-method-change handling. The refund and fiscal-subscriber dialog models are held as
 * fields until they are closed through events.
 */
package com.melbetix.storyouspay.viewModel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.melbetix.commonutils.extensions.LiveDataKt;
import com.melbetix.daldenor.model.receipt.FiscalData;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.model.ErrorResponse;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.Result;
import com.melbetix.storyouspay.features.daldenor.Invoice;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.fragments.BillsOverviewFragment;
import com.melbetix.storyouspay.fragments.dialogs.InputFiscalSubscriberDialogFragment;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.model.PaymentBill;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.TerminalTransactionInfo;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.terminal.PosCallBack;
import com.melbetix.storyouspay.model.terminal.Terminal;
import com.melbetix.storyouspay.model.terminal.TerminalCodes;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.BillFiscalTemplate;
import com.melbetix.storyouspay.print.billViews.CateringServiceTemplate;
import com.melbetix.storyouspay.print.billViews.GastroServiceTemplate;
import com.melbetix.storyouspay.print.billViews.InvoiceTemplate;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.repositories.PlaceInfoRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.containers.requestFactories.BillContainerRequestFactory;
import com.melbetix.storyouspay.services.handlers.TerminalResponseTranslator;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.services.model.PaymentController;
import com.melbetix.storyouspay.utils.AlertDialogType;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import cz.obroria.blueterm.TransactionOut;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;

import timber.log.Timber;

public class BillsOverviewModel extends BaseViewModel<BillsOverviewFragment> {

    /**
     * OK and ERR_UNKNOWN are the only values written to mErrorMessage. It starts at OK and is set
     * to ERR_UNKNOWN when a confirmed subscriber has no invoice number. notifyErrorMessageShown
     * returns it to OK.
     */
    public final static int OK = 0;
    public final static int ERR_UNKNOWN = 1;
    /**
     * Keyed by bill identifier, not by payment bill id. A hit in selectedBill skips the server
     * request. replaceBill overwrites any earlier entry with the same identifier.
     */
    private final Map<String, PaymentBill> mLoadedBills = new HashMap<>();
    private final MutableLiveData<Integer> mErrorMessage = new MutableLiveData<>(OK);
    private PaymentBill mSelectedBill;
    /**
     * True from the moment a search or load request is sent until its handler runs. A cache hit in
     * selectedBill never sets it.
     */
    private boolean mLoadingBill;
    /**
     * Set true by printFiscalBill and reset to false only when searchBill or selectedBill is
     * called again.
     */
    private boolean mShouldDisableFiscalButtons = false;
    /**
     * This flag and the next three each mirror one PrintType. They are set by setPrintRunning
     * around a print request.
     */
    private boolean printingFiscal = false;
    private boolean printingInvoice = false;
    private boolean printingGastro = false;
    private boolean printingCatering = false;
    /**
     * Used only when the offline bills overview flag is enabled. The first failed load shows the
     * offline warning, later failures stay silent, and any successful load with a bill resets it.
     */
    private boolean loadingErrorShown = false;
    private RefundDialogModel mRefundDialogModel;
    /**
     * Holds one LiveData per bill id. Each openRefundDialog call replaces the entry for its id, so
     * getRefundProgress returns the latest one, or null for an id never opened.
     */
    private HashMap<String, LiveData<Result<String>>> refundProgress = new HashMap<>();
    private InputFiscalSubscriberDialogModel inputFiscalSubscriberDialogModel;
    /**
     * Written only when a daldeNor invoice payment reports state -1, and read once through
     * getAndClearDaldenorInvoiceData.
     */
    private Pair<FiscalData, String> daldenorInvoiceData;
    private final LiveData<Terminal> terminal;
    private final PlaceInfoRepository placeInfoRepository;
    private DaldeNorVoucherHelper voucherHelper;
    private final PaymentController mPaymentController;

    /**
     * Converted from the payment repository's progress flow. It pairs the payment data with an
     * integer state, which the handlers below compare to 1 and -1.
     */
    LiveData<Pair<PayDataStorage, Integer>> paymentProgressLive;

    BillsOverviewModel(BaseViewModel<? extends ViewModelObserver<?, ?>> parent) {
        super(parent);
        terminal = getRepos().getDeviceConfig().getTerminalLive();
        placeInfoRepository = getRepos().getPlaceInfo();
        voucherHelper = new DaldeNorVoucherHelper(ContextExtensionsKt.getRepProvider(getContext()).getMenu());
        // asLiveData only collects the flow while the LiveData has an active observer. Here that
        // is the forever observer added in onCreateFragment.
        paymentProgressLive = FlowLiveDataConversions.asLiveData(getRepos().getPayment().getPaymentProgressFlow());
        mPaymentController = new PaymentController(getRepos(), getDataService());
    }

    @Override
    public void onCreateFragment(@Nullable Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // observeForever is not tied to a lifecycle owner. Without the removeObserver in
        // onDestroyFragment, this model would keep receiving payment updates after its fragment is
        // gone.
        paymentProgressLive.observeForever(paymentStateObserver);
    }

    @Override
    public void onDestroyFragment() {
        super.onDestroyFragment();
        // Clearing both dialog models means a new fragment starts without them. handleBillRefund
        // rebuilds the refund model from scratch if a refund resumes.
        mRefundDialogModel = null;
        inputFiscalSubscriberDialogModel = null;
        paymentProgressLive.removeObserver(paymentStateObserver);
    }

    private Terminal getTerminal() {
        // Returns the latest value held by the terminal LiveData, not a fresh read of the device.
        return terminal.getValue();
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        switch (e.type) {
            case "closeRefundDialog":
                deleteRefundDialogModel();
                return true;
            case "closeInputFiscalSubscriberDialog":
                closeInputFiscalSubscriberDialog();
                return true;
            // The bill arrives as data item 0. repaintBill only selects, caches and redraws it; no
            // print request is sent here.
            case "reprintBill":
                repaintBill((PaymentBill) e.getData(0));
                return true;
            default:
                return super.dispatch(e);
        }
    }

    private void repaintBill(PaymentBill bill) {
        mSelectedBill = bill;
        // The bill is cached before the redraw, so the fragment reading mSelectedBill sees the
        // same voucher-adjusted instance that the cache holds.
        replaceBill(bill);
        notifyDataSetChange();
    }

    private void replaceBill(PaymentBill bill) {
        mLoadedBills.put(bill.getBillIdentifier(),
                updateVoucherData(bill));
    }

    public boolean shouldDisableFiscalButtons() {
        return mShouldDisableFiscalButtons;
    }

    public void selectedBill(PaymentBill bill) {
        // Passes the bill's current local-fiscalized flag along, so a bill reloaded from the
        // server keeps that local mark.
        selectedBill(bill.getPaymentBillId(), bill.getBillIdentifier(), bill.isLocalFiscalized());
    }

    /**
     * Every search re-enables the fiscal buttons and shows loading at once. Success or failure of
     * the search clears loading.
     */
    public void searchBill(@NonNull String searchString) {
        mShouldDisableFiscalButtons = false;
        mLoadingBill = true;
        notifyDataSetChange();
        ViewModelResponseHandler<PaymentBill, Object> handler = new ViewModelResponseHandler<PaymentBill, Object>() {
            @Override
            public void onSuccessResponse(@Nullable PaymentBill bill) {
                mLoadingBill = false;
                // A success with no bill only clears loading. The previous selection stays on
                // screen.
                if(bill!=null){
                    loadingErrorShown = false;
                    mSelectedBill = bill;
                    replaceBill(mSelectedBill);
                }
                notifyDataSetChange();
            }

            @Override
            protected void onFailResponse(@Nullable Object data) {
                super.onFailResponse(data);
                mLoadingBill = false;
                // A failed search always shows the not-found dialog, whatever the offline feature
                // flag says.
                createAlertDialogModel(mContext.getString(R.string.select_account), mContext.getString(R.string.bill_overview_search_not_found), AlertDialogType.CONFIRM, null);
                notifyDataSetChange();
            }
        };
        // The search text is uppercased with the default locale. For example, "ab12" is sent as
        // "AB12". Locales with their own case rules, such as Turkish for 'i', give different
        // letters.
        getBillContainer().searchBill(handler,searchString.toUpperCase(Locale.getDefault()));
        notifyDataSetChange();
    }

    public void selectedBill(String billId, String billIdentifier, boolean isLocalFiscalized) {
        mShouldDisableFiscalButtons = false;
        // On a cache hit, the isLocalFiscalized argument is not applied, and the cached bill is
        // shown as it was stored.
        if (mLoadedBills.containsKey(billIdentifier)) {
            repaintBill(mLoadedBills.get(billIdentifier));
            return;
        }
        mLoadingBill = true;
        notifyDataSetChange();
        // The GET_BILLS request carries both ids. The result is cached under billIdentifier.
        DataRequest request = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.GET_BILLS);
        request.setParam("billIdentifier", billIdentifier);
        request.setParam("billId", billId);
        request.setViewResponseHandler(new ViewModelResponseHandler<PaymentBill, Object>() {
            @Override
            public void onSuccessResponse(@Nullable PaymentBill bill) {
                mLoadingBill = false;
                if(bill!=null){
                    loadingErrorShown = false;
                    // The caller's local-fiscalized flag is written onto the loaded bill before it
                    // is cached and selected.
                    bill.setLocalFiscalized(isLocalFiscalized);
                    mSelectedBill = bill;
                    replaceBill(mSelectedBill);
                }
                notifyDataSetChange();
            }

            @Override
            protected void onFailResponse(@Nullable Object data) {
                super.onFailResponse(data);
                mLoadingBill = false;
                // With the flag off, every failure shows the can-not-load dialog. With it on, only
                // the first failure since the last success shows the offline warning.
                if (!FeatureFlagging.INSTANCE.isEnabled("offlineBillsOverview")) {
                    createAlertDialogModel(mContext.getString(R.string.select_account),
                            mContext.getString(R.string.can_not_load_account), AlertDialogType.CONFIRM, null);
                } else if (!loadingErrorShown) {
                    loadingErrorShown = true;
                    createAlertDialogModel(mContext.getString(R.string.app_context_menu_bill_overview),
                            mContext.getString(R.string.bill_overview_offline_warn), AlertDialogType.CONFIRM, null);
                }
                notifyDataSetChange();
            }
        });
        sendRequest(request);
        notifyDataSetChange();
    }

    public LiveData<Result<String>> getRefundProgress(String billId) {
        return refundProgress.get(billId);
    }

    /**
     * Returns a LiveData that starts as loading and ends as success(billId) or an error. The
     * Blueterm path is taken only when not resuming, the terminal is available, is Blueterm, and the
     * selected bill has a transaction id. On resume the dialog model is rebuilt with a zero amount and no
     * bill or auth code, and nothing is redrawn.
     */
    public LiveData<Result<String>> openRefundDialog(final String billId, Boolean showDialog, Boolean isResumed) {
        // Registered before any refund work starts, so getRefundProgress already returns the
        // loading value while the terminal or the dialog is still pending.
        MutableLiveData<Result<String>> liveData = new MutableLiveData<>(Result.Companion.loading());
        refundProgress.put(billId, liveData);

        RefundDialogModel.DialogListener dialogListener = new RefundDialogModel.DialogListener() {
            @Override
            public void onSuccess() {
                liveData.setValue(Result.Companion.success(billId));
            }

            @Override
            public void onCancelled() {
                // A cancellation reports INTERNAL_ERROR, which lets observers tell it apart from
                // the UNKNOWN_ERROR used by onOtherError and onTerminalError.
                liveData.setValue(Result.Companion.error(ErrorResponse.Companion.getINTERNAL_ERROR()));
            }

            @Override
            public void onOtherError() {
                liveData.setValue(Result.Companion.error(ErrorResponse.Companion.getUNKNOWN_ERROR()));
            }

            @Override
            public void onTerminalError(int resultCode, TransactionOut data) {
                final TerminalResponseTranslator translator = new TerminalResponseTranslator(mContext);
                String message;
                // The terminal's own message is used only for codes of 1000 or more that come with
                // a non-empty message. For example, 1000 with a message shows that message, while
                // 999 is always passed to the translator.
                if (resultCode >= 1000 && data != null && !TextUtils.isEmpty(data.getMessage())) {
                    message = data.getMessage();
                } else {
                    message = translator.translate(resultCode);
                }

                // The alert is shown before the error result is set, so an observer reacting to
                // the result finds the dialog already created.
                createAlertDialogModel(TerminalResponseTranslator.getTitle(mContext), message, null);
                notifyDataSetChange();
                liveData.setValue(Result.Companion.error(ErrorResponse.Companion.getUNKNOWN_ERROR()));
            }
        };

        // The checks run left to right. When isResumed is true, the terminal is not consulted. The
        // bill's transaction id is checked only after the terminal qualifies.
        if (!isResumed && getTerminal().getStatus().isAvailable() && getTerminal().isBluetermTerminal()
                && mSelectedBill.getTransactionId() != null) {
            handleBluetermRefund(showDialog, dialogListener);
        } else {
            if (isResumed) {
                // On resume, the amount is zero and there is no auth code, no bill and no dialog.
                // handleBillRefund then feeds the saved payment data through tryToResume.
                mRefundDialogModel = new RefundDialogModel(this, 0L, null, null, false, dialogListener);
            } else {
                // The refund is prefilled with the cent value of the final price including tips
                // and with the bill's auth code.
                mRefundDialogModel = new RefundDialogModel(this, mSelectedBill.getFinalPriceWithTips().getCentValueLong(), mSelectedBill.getAuthCode(), mSelectedBill, showDialog, dialogListener);
                notifyDataSetChange();
            }
        }

        return liveData;
    }

    /**
     * The refund dialog model is created only after the terminal's last transaction is read. The
     * outcome of that read decides whether the model is prefilled.
     */
    private void handleBluetermRefund(Boolean showDialog, RefundDialogModel.DialogListener dialogListener) {
        final PosCallBack posCallBack = new PosCallBack() {
            @Override
            public void onSuccessResponse(@TerminalCodes.ResponseCodes int resultCode, TransactionOut data) {
                checkLastTransaction(data.getAuthCode());
            }

            @Override
            public void onErrorResponse(@TerminalCodes.ResponseCodes int resultCode, TransactionOut data) {
                // Only Integer.MIN_VALUE leads to the not-available prompt. Any other error code
                // still reads the auth code from data and compares it, as on success.
                if (resultCode != Integer.MIN_VALUE) {
                    checkLastTransaction(data.getAuthCode());
                } else {
                    createAlertDialogModel(
                            mContext.getString(R.string.error),
                            mContext.getString(R.string.refund_terminal_not_available),
                            new AlertDialogModel.DialogListeners()
                                    .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                                        // Choosing yes opens the refund dialog for the bill with a
                                        // zero amount and no auth code.
                                        mRefundDialogModel = new RefundDialogModel(BillsOverviewModel.this, 0L, null, mSelectedBill, showDialog, dialogListener);
                                        deleteErrorDialogModel();
                                    })
                                    .setNegativeButton(R.string.no, (dialogInterface, i) ->

                                    {
                                        deleteErrorDialogModel();
                                        // Choosing no reports a cancellation, so the progress
                                        // LiveData ends with INTERNAL_ERROR.
                                        dialogListener.onCancelled();
                                    }));
                    notifyDataSetChange();
                }
            }

            /**
             * If the auth code of the terminal's last transaction doesn't match the selected bill's,
             * warns the user that the bill's transaction is not the last one.
             */
            private void checkLastTransaction(String authCode) {
                // When the bill has no auth code, the comparison is skipped and the prefilled
                // branch is taken. For example, a bill with "A1" against a last transaction with
                // "B2" shows the warning and then a zero-amount dialog.
                if (mSelectedBill.getAuthCode() != null && !mSelectedBill.getAuthCode().equals(authCode)) {
                    createAlertDialogModel(
                            mContext.getString(R.string.error),
                            mContext.getString(R.string.refund_terminal_trans_is_not_last),
                            new AlertDialogModel.DialogListeners().setNeutralButton(R.string.understand, (dialogInterface, i) -> {
                                mRefundDialogModel = new RefundDialogModel(BillsOverviewModel.this, 0L, null, mSelectedBill, showDialog, dialogListener);
                                deleteErrorDialogModel();
                            }));
                } else {
                    // This branch runs when the codes match or when the bill has none. It builds
                    // the same prefilled model as the non-terminal path in openRefundDialog.
                    mRefundDialogModel = new RefundDialogModel(BillsOverviewModel.this, mSelectedBill.getFinalPriceWithTips().getCentValueLong(), mSelectedBill.getAuthCode(), mSelectedBill, showDialog, dialogListener);
                }
                notifyDataSetChange();
            }
        };

        // The read is asynchronous. Every outcome arrives in posCallBack, which is where the
        // refund dialog model gets created.
        getTerminal().getLastTransaction(posCallBack, mContext);
    }

    private void deleteRefundDialogModel() {
        // The child is removed while the field still references it. Nulling the field first would
        // pass null to removeChild.
        removeChild(mRefundDialogModel);
        this.mRefundDialogModel = null;
        notifyDataSetChange();
    }

    public RefundDialogModel getRefundDialogModel() {
        return mRefundDialogModel;
    }

    public PaymentBill getSelectedBill() {
        return mSelectedBill;
    }

    public boolean isLoading() {
        return mLoadingBill;
    }

    public void changePaymentType(PaymentMethod paymentType) {
        // Card methods go through the terminal only when it is available. Otherwise, for example
        // with a cash method or a card method on an unavailable terminal, the change is sent
        // directly with no terminal transaction and zero tips.
        if (paymentType.isPayableByCard() && getTerminal().getStatus().isAvailable()) {
            payBillWithCard(paymentType);
        } else {
            sendChangePaymentMethodRequest(paymentType, null, BigDecimal.ZERO, mSelectedBill.getPaymentBillId());
        }
    }

    private void payBillWithCard(PaymentMethod paymentMethod) {
        PayDataStorage payDataStorage = new PayDataStorage("");
        // The resume handler makes paymentStateObserver route this payment's progress to
        // handleChangePaymentMethod. That handler finishes the change on state 1.
        payDataStorage.setResumeHandler(PayDataStorage.ResumeHandler.BILLS_OVERVIEW_CHANGE_PAYMENT_METHOD);
        payDataStorage.setPaymentMethod(paymentMethod);
        payDataStorage.setFinalPrice(mSelectedBill.getFinalPrice(true));
        payDataStorage.setTips(BigDecimal.valueOf(mSelectedBill.getTips()));
        // The payment data carries both the bill identifier and the payment bill id.
        // onCardPaymentChangeSuccess later reads the payment bill id back to send the change
        // request.
        payDataStorage.setBillId(mSelectedBill.getBillIdentifier());
        payDataStorage.setPaymentBillId(mSelectedBill.getPaymentBillId());
        getDataService().getPaymentExecutionContainer().startPaymentExecutionAsync(null, payDataStorage, Collections.emptyMap());
    }

    private void sendChangePaymentMethodRequest(
            @NonNull PaymentMethod paymentType,
            @Nullable TerminalTransactionInfo terminalTransaction,
            @NonNull BigDecimal tips,
            @NonNull String selectedPaymentBillId) {

        // Waits until the result stops loading. On success the returned bill replaces the cached
        // one, and it is redrawn only when the currently selected bill has the same id.
        LiveDataKt.awaitForJava(getDataService().getBillContainer()
                        .changeBillPaymentMethod(selectedPaymentBillId, paymentType.getCode(), terminalTransaction, tips),
                result -> !result.isLoading(), (result) -> {

                    final PaymentBill paymentBill = result.getData();
                    if (result.isSuccess() && paymentBill != null) {
                        replaceBill(paymentBill);
                        if (mSelectedBill != null && paymentBill.getPaymentBillId().equals(mSelectedBill.getPaymentBillId())) {
                            repaintBill(paymentBill);
                        }
                    } else {
                        // A failed result, or a success without a bill, leaves the cache and the
                        // selection untouched and only shows the can-not-edit dialog.
                        createAlertDialogModel(mContext.getString(R.string.change_payment_method),
                                mContext.getString(R.string.can_not_edit), null);
                        notifyDataSetChange();
                    }
                    // Returns Unit because the callback is a Kotlin function type.
                    return Unit.INSTANCE;
                });
    }

    public void printFiscalBill() {
        // The flag is set before the clone. It stays true even if the clone fails, until the next
        // search or selection.
        mShouldDisableFiscalButtons = true;
        try {
            // Fiscal printing sends FISCALIZE with only a print task on a clone of the selected
            // bill. There is no subscriber or invoice info, so the success handler stores nulls as
            // additional data.
            PrintTask task = new PrintTask(new BillFiscalTemplate(getContext()), (PrintableBill) mSelectedBill.clone());
            DataRequest request = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.FISCALIZE);
            request.setParam("printTask", task);
            sendPrintRequestWithHandler(request, PayDataStorage.PrintType.PRINT_TYPE_FISCAL, null, null);
        } catch (CloneNotSupportedException e) {
            Timber.e("Failed to clone bill for fiscal print");
        }
    }

    public boolean isFiscalPrintRunning() {
        return printingFiscal;
    }

    public boolean isInvoicePrintRunning() {
        return printingInvoice;
    }

    public boolean isPrintingGastro() {
        return printingGastro;
    }

    public boolean isPrintingCatering() {
        return printingCatering;
    }

    public void createInputFiscalSubscriberDialog(boolean fiscal, PayDataStorage.PrintType type) {
        // The fiscal flag and the print type stored here are read back in
        // onFiscalSubscriberDialogConfirmed to pick the print request.
        inputFiscalSubscriberDialogModel = new InputFiscalSubscriberDialogModel(this, fiscal, mSelectedBill);
        inputFiscalSubscriberDialogModel.setType(type);
        notifyDataSetChange();
    }

    public InputFiscalSubscriberDialogModel getInputFiscalSubscriberDialogModel() {
        return inputFiscalSubscriberDialogModel;
    }

    private void closeInputFiscalSubscriberDialog() {
        removeChild(inputFiscalSubscriberDialogModel);
        this.inputFiscalSubscriberDialogModel = null;
        notifyDataSetChange();
    }

    public InputFiscalSubscriberDialogFragment.Listener getInputFiscalSubscriberDialogListener() {
        return (subscriber, invoiceInfo) -> {
            // The UUID is created on every confirmation but is used only on the non-invoice path,
            // where it is passed to generateInvoiceNumber.
            String uuid = UUID.randomUUID().toString();
            if (mSelectedBill.isInvoice()) {
                onFiscalSubscriberDialogConfirmed(subscriber, invoiceInfo);
            } else {
                // For non-invoice bills, the dialog shows loading while a number is generated. The
                // number is written into both the subscriber and the invoice info before printing.
                inputFiscalSubscriberDialogModel.setLoading(true);
                mPaymentController.generateInvoiceNumber(uuid, (invoiceNumber) -> {

                    subscriber.setInvoiceNumber(invoiceNumber);
                    invoiceInfo.setInvoiceNumber(invoiceNumber);

                    inputFiscalSubscriberDialogModel.setLoading(false);
                    onFiscalSubscriberDialogConfirmed(subscriber, invoiceInfo);
                    return Unit.INSTANCE;
                });
            }
        };
    }

    private void onFiscalSubscriberDialogConfirmed(FiscalSubscriber subscriber, InvoiceInfo invoiceInfo) {
        // Processing continues after the error value is set. The print request is still built, and
        // the missing number is passed on as null.
        if (subscriber.getInvoiceNumber() == null) {
            mErrorMessage.setValue(ERR_UNKNOWN);
        }
        boolean isFiscal = inputFiscalSubscriberDialogModel.isFiscal();
        final PayDataStorage.PrintType type = inputFiscalSubscriberDialogModel.getPrintType();
        // The request is null for a type with no print mapping, a failed clone, or a missing
        // default printable bill. Nothing is sent then, but the dialog is still closed.
        final DataRequest printRequest = getPrintRequestForType(type, isFiscal, subscriber, invoiceInfo);
        if (printRequest != null) {
            sendPrintRequestWithHandler(printRequest, type, subscriber, invoiceInfo);
        }
        // The event type matches the dispatch case that removes the dialog model and redraws.
        emit(new ViewModelEvent("closeInputFiscalSubscriberDialog"));

    }

    @Nullable
    private DataRequest getPrintRequestForType(PayDataStorage.PrintType type, boolean isFiscal, FiscalSubscriber subscriber, InvoiceInfo invoiceInfo) {
        DataRequest request = null;
        // Each service type maps to FISCALIZE with its own template when fiscal. Otherwise it maps
        // to its own non-fiscal to-do, always with copy set to false. Any other type,
        // PRINT_TYPE_FISCAL included, yields null.
        switch (type) {
            case PRINT_TYPE_INVOICE:
                if (isFiscal) {
                    request = createFiscalServiceTypePrintRequest(subscriber, invoiceInfo, new InvoiceTemplate(mContext));
                } else {
                    request = createNonFiscalInvoicePrintRequest(BillContainer.ToDo.PRINT_NON_FISCAL_INVOICE, subscriber, invoiceInfo, false);
                }
                break;
            case PRINT_TYPE_GASTRO_SERVICE:
                if (isFiscal) {
                    request = createFiscalServiceTypePrintRequest(subscriber, invoiceInfo, new GastroServiceTemplate(mContext));
                } else {
                    request = createNonFiscalInvoicePrintRequest(BillContainer.ToDo.PRINT_NON_FISCAL_GASTRO, subscriber, invoiceInfo, false);
                }
                break;
            case PRINT_TYPE_CATERING_SERVICE:
                if (isFiscal) {
                    request = createFiscalServiceTypePrintRequest(subscriber, invoiceInfo, new CateringServiceTemplate(mContext));
                } else {
                    request = createNonFiscalInvoicePrintRequest(BillContainer.ToDo.PRINT_NON_FISCAL_CATERING, subscriber, invoiceInfo, false);
                }
                break;
            default:
                break;

        }
        return request;
    }

    public void notifyErrorMessageShown() {
        mErrorMessage.setValue(OK);
    }

    public LiveData<Integer> getErrorMessage() {
        return mErrorMessage;
    }

    private DataRequest createFiscalServiceTypePrintRequest(FiscalSubscriber subscriber, InvoiceInfo invoiceInfo, TemplateFacade templateFacade) {
        try {
            DataRequest request = null;
            PrintTask task = new PrintTask(templateFacade, (PrintableBill) mSelectedBill.clone());
            request = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.FISCALIZE);
            request.setParam("printTask", task);
            request.setParam("fiscalSubscriber", subscriber);
            // The invoice number is sent both as its own parameter and inside invoiceInfo.
            request.setParam("invoiceNumber", invoiceInfo.getInvoiceNumber());
            request.setParam("invoiceInfo", invoiceInfo);
            return request;
        } catch (CloneNotSupportedException e) {
            Timber.e(e, "Clone is not supported");
            return null;
        }
    }

    private void sendPrintRequestWithHandler(DataRequest request, PayDataStorage.PrintType type, FiscalSubscriber fiscalSubscriber, InvoiceInfo info) {
        // The flag is set and the screen redrawn before sending, so the running print is visible
        // while the request is pending.
        setPrintRunning(type, true);
        notifyDataSetChange();
        request.setViewResponseHandler(new ViewResponseHandler<Object, Object>(null) {

            @Override
            protected void onSuccessResponse(Object data) {
                // Success marks the in-memory selected bill, not the printed clone, as locally
                // fiscalized and stores the invoice info and subscriber on it.
                mSelectedBill.setLocalFiscalized(true);
                mSelectedBill.setLocalAdditionalData(info, fiscalSubscriber);
                setPrintRunning(type, false);
                notifyDataSetChange();
            }

            @Override
            protected void onFailResponse(Object data) {
                // Failure only clears the running flag. The bill is left unchanged.
                setPrintRunning(type, false);
                notifyDataSetChange();
            }
        });
        sendRequest(request);
    }

    private void setPrintRunning(PayDataStorage.PrintType type, boolean running) {
        // Each PrintType handled here has its own flag. Any other type is ignored.
        switch (type) {
            case PRINT_TYPE_INVOICE:
                printingInvoice = running;
                break;
            case PRINT_TYPE_GASTRO_SERVICE:
                printingGastro = running;
                break;
            case PRINT_TYPE_CATERING_SERVICE:
                printingCatering = running;
                break;
            case PRINT_TYPE_FISCAL:
                printingFiscal = running;
                break;

        }
    }

    /**
     * The default printable bill is used only as the source of the bank account. If it is null, or
     * the clone fails, null is returned.
     */
    private DataRequest createNonFiscalInvoicePrintRequest(BillContainer.ToDo toDo, FiscalSubscriber subscriber, InvoiceInfo invoiceInfo, boolean copy) {
        DataRequest request = null;
        PrintableBill bill = getRepos().getPrint().getDefaultPrintableBill();
        if (bill != null) {
            DataRequest newRequest = new DataRequest(DataService.Container.BILL, toDo);
            try {
                // The selected bill is cloned, so the subscriber, invoice number, invoice info,
                // copy flag and bank account are set only on the printed copy.
                PrintableBill printableBill = (PrintableBill) mSelectedBill.clone();
                printableBill.setFiscalSubscriber(subscriber);
                printableBill.getData().setInvoiceNumber(invoiceInfo.getInvoiceNumber());
                printableBill.setInvoiceInfo(invoiceInfo);
                printableBill.setCopy(copy);
                printableBill.setBankAccount(bill.getBankAccount());
                newRequest.setParam("printableBill", printableBill);
                request = newRequest;

            } catch (CloneNotSupportedException e) {
                Timber.e(e, "Clone is not supported");
            }
        }
        return request;
    }

    public Merchant getMerchant() {
        return placeInfoRepository.getMerchant();
    }

    /**
     * One-shot read: a second call returns null until a new daldeNor invoice payment finishes.
     */
    public Pair<FiscalData, String> getAndClearDaldenorInvoiceData() {
        // Reading and clearing in one call keeps a redraw from handling the same invoice result
        // twice.
        Pair<FiscalData, String> data = daldenorInvoiceData;
        daldenorInvoiceData = null;
        return data;
    }

    /**
     * On state -1, keeps the fiscal data and payment method code for the fragment, finishes the
     * payment session container update, and clears the payment state. State 1 is left to the
     * payment finalizer, which sends the paid session and clears the state.
     */
    private void handleDaldenorInvoicePayment(PayDataStorage payData, Integer paymentState) {
        // Integer is compared to an int by unboxing. States other than -1 are ignored here.
        if (paymentState == -1) {
            // Stores the fiscal data together with the code of the payment method used, for
            // getAndClearDaldenorInvoiceData.
            daldenorInvoiceData = new Pair<>(payData.getDaldenorData().getFiscalData(), payData.getPaymentMethod().getCode());
            removeDaldenorPayInvoicePSC(payData);
            notifyDataSetChange();
            // The state is cleared after the finish request is sent and the screen redrawn.
            getRepos().getPayment().clearState();
        }
    }

    private void removeDaldenorPayInvoicePSC(PayDataStorage payData) {
        final DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        request.setParam("psc", payData.getPsContainer(getContext()));
        request.setParam("psState", 8);
        sendRequest(request);
    }

    private void handleBillRefund(PayDataStorage payData, Integer paymentState) {
        // If no refund model exists, for example after onDestroyFragment cleared it,
        // openRefundDialog rebuilds a zero-amount model with isResumed true. This also puts a new
        // progress LiveData under the payment bill id.
        if (mRefundDialogModel == null) {
            openRefundDialog(payData.getPaymentBillId(), false, true);
        }
        // Only state 1 resumes the refund. Other states just make sure the model exists, and the
        // payment state is not cleared here.
        if (paymentState == 1) {
            mRefundDialogModel.tryToResume(payData);
        }
    }

    private void handleChangePaymentMethod(PayDataStorage payData, Integer paymentState) {
        // State 1 finishes the change and clears the state. State -1 redraws the current bill and
        // clears the state. Any other state keeps the payment state as it is.
        if (paymentState == 1) {
            onCardPaymentChangeSuccess(payData, payData.getPaymentBillId(), payData.getTableIdentifier());
            getRepos().getPayment().clearState();
        } else if (paymentState == -1) {
            if (mSelectedBill != null) {
                repaintBill(mSelectedBill);
            }
            getRepos().getPayment().clearState();
        }
    }

    private void onCardPaymentChangeSuccess(PayDataStorage payData, String billId, String deskCode) {
        // The customer and seller tickets are printed by separate requests, each only if present,
        // with the table identifier as the desk code.
        if (payData.getCustomerTerminalTicket() != null) {
            sendRequest(BillContainerRequestFactory.createPrintTerminalTicketRequest(payData.getCustomerTerminalTicket(), null, deskCode, null));
        }
        if (payData.getSellerTerminalTicket() != null) {
            sendRequest(BillContainerRequestFactory.createPrintTerminalTicketRequest(payData.getSellerTerminalTicket(), null, deskCode, null));
        }
        // The change request carries the terminal transaction and tips from the payment data. Its
        // result updates the cache and, if the bill is selected, the screen.
        sendChangePaymentMethodRequest(payData.getPaymentMethod(), payData.getTerminalTransaction(), payData.getTips(), billId);
    }

    public boolean isLastCardPaymentSelected() {
        // False when nothing is selected. Because equals is called on the selected id, a null
        // last-card id also gives false.
        return mSelectedBill != null && mSelectedBill.getPaymentBillId()
                .equals(getDataService().getBillContainer().findLastCardPaymentBillId());
    }

    public void daldenorPayInvoice(@NonNull FiscalData fiscalData, PaymentMethod paymentMethod) {
        // A new Invoice helper is created on each call.
        new Invoice(this, getDataService(), getRepos()).daldenorPayInvoice(fiscalData, paymentMethod);
    }

    private final Observer<Pair<PayDataStorage,Integer>> paymentStateObserver = pair -> {
        // Null values are skipped.
        if (pair == null) return;
        final PayDataStorage payData = pair.getFirst();
        final Integer paymentState = pair.getSecond();
        // Resume handlers other than the three bills-overview ones are ignored, and their state is
        // left for other consumers.
        switch (payData.getResumeHandler()){
            case BILLS_OVERVIEW_REFUND:
                handleBillRefund(payData, paymentState);
                break;
            case BILLS_OVERVIEW_DALDENOR_INVOICE_PAYMENT:
                handleDaldenorInvoicePayment(payData, paymentState);
                break;
            case BILLS_OVERVIEW_CHANGE_PAYMENT_METHOD:
                handleChangePaymentMethod(payData, paymentState);
                break;
            default:
                // Do nothing
        }
    };

    /**
     * When the bill has an daldeNor voucher, its items are replaced by the original bill items. The
     * same instance is mutated and returned.
     */
    private PaymentBill updateVoucherData(PaymentBill bill) {
        // Both the daldeNor data and its voucher must be present. Otherwise the bill is returned
        // unchanged.
        if (bill.getDaldenorData() != null && bill.getDaldenorData().getVoucher() != null) {
            bill.setItems(voucherHelper.getOriginalBillItems(
                    bill.getItems(), bill.getDaldenorData().getVoucher()));
        }
        return bill;
    }
}
