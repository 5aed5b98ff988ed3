/*
 * View model for the payment screen. It watches the repository's active payment session container
 * and its pending ordering items through observers that live from onCreateFragment to
 * onDestroyFragment. UI events arriving in dispatch become DataRequests to the payment container,
 * and each update request carries the pending ordering items pulled out of the repository. A dirty
 * flag records whether anything changed since the last pull. Split payment reads the stored
 * checkout, builds a PayDataStorage, lets a helper add extra bill items asynchronously and then
 * sends one pay request, which is guarded against overlapping runs.
 */
package com.melbetix.storyouspay.viewModel;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.melbetix.daldenor.Daldenor;
import com.melbetix.daldenor_ui.DaldenorUIKt;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.checkout.ModelMappersKt;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.delivery.DeliveryFunctionsKt;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.features.DefaultFeaturesProvider;
import com.melbetix.storyouspay.features.checkout.FillPayDataUseCase;
import com.melbetix.storyouspay.features.daldenor.DaldenorData;
import com.melbetix.storyouspay.fragments.PaymentFragment;
import com.melbetix.storyouspay.fragments.SubSaleFragment;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.menu.MenuRepository;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.MoveItemDestination;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Person;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.customerdisplay.CustomerDisplayHub;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorageSplitPart;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionCheckoutData;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionNote;
import com.melbetix.storyouspay.model.splitBill.SplitBillData;
import com.melbetix.storyouspay.model.splitBill.SplitBillPayment;
import com.melbetix.storyouspay.repositories.ActivePSCRepository;
import com.melbetix.storyouspay.repositories.AuthRepository;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.PaymentContainer;
import com.melbetix.storyouspay.services.containers.requestFactories.BillContainerRequestFactory;
import com.melbetix.storyouspay.services.containers.requestFactories.PaymentContainerRequestFactory;
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.structures.OrderingItemList;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.PaymentUtils;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.math.BigDecimal;
import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

public class PaymentModel extends BaseViewModel<PaymentFragment> {
    /**
     * Error codes passed to setErrorMessage. MESSAGE_SCAN_FAILED is set by makeScanFailedToast
     * when a scanned item could not be ordered.
     */
    public static final int MESSAGE_ERROR_PSC_LOCKED = 1;
    public static final int MESSAGE_SCAN_FAILED = 2;

    private ActivePSCRepository mActivePSCRepository;

    private CalculatorDialogModel mCalculatorDialogModel;
    private VariablePriceCalculatorDialogModel mVarPriceCalcModel;
    private MenuRepository mMenuRepository;
    private DeviceConfigRepository mDeviceConfigRepository;
    private String mLastScannedBarcode;
    /**
     * Set to true when the ordering items change and by finishOrdering, and cleared by
     * pullOrderingItems. sendOrderedItems only sends an update while this is true.
     */
    private boolean mOrderingItemsAreDirty = false;
    /**
     * Observers are kept in final fields so that onDestroyFragment removes the same instances it
     * registered; a new lambda there would not match. This one ignores the container value and
     * only reruns onPSContainerChanged.
     */
    private final Observer<PSContainer> mPSContainerObserver = psContainer -> onPSContainerChanged();
    private final Observer<OrderingItemList> mOrderingItemsObserver = this::onOrderingItemsChanged;
    /**
     * One-shot flag. It records that the finish-ordering round started with payAll has ended, and
     * isPayAllRequestCompleted clears it when read.
     */
    private boolean mPayAllRequestCompleted = false;
    /**
     * True from the start of finishPayment until its pay request gets any response, so a second
     * pay attempt in between is dropped.
     */
    private boolean mFinishPaymentRunning = false;
    private AuthRepository mAuthRepository;
    /**
     * Session code of the last non-null container passed to shouldChangeMenuState, used to detect
     * that a different desk was opened.
     */
    private String mLastOpenPSC = null;
    /**
     * Session code last handed to dispatchOrder. It suppresses repeated dispatches of the same
     * session.
     */
    private String mLastDispatchedSessionCode = null;

    PaymentModel(BaseViewModel<? extends ViewModelObserver> parent) {
        super(parent);
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        // Repositories are only fetched here, so getActivePSC and similar getters throw a
        // NullPointerException if they are called before onCreateFragment.
        mActivePSCRepository =  getRepos().getActivePSC();
        mMenuRepository =  getRepos().getMenu();
        mDeviceConfigRepository =  getRepos().getDeviceConfig();
        mAuthRepository = getRepos().getAuth();

        // observeForever is not tied to a lifecycle owner, so both observers stay attached until
        // onDestroyFragment removes them explicitly.
        mActivePSCRepository.getActivePSC().observeForever(mPSContainerObserver);
        mActivePSCRepository.getOrderingItems().observeForever(mOrderingItemsObserver);
    }

    @Override
    public void onDestroyFragment() {
        super.onDestroyFragment();
        // Guards against a destroy without a prior create, when the repository field was never set
        // and no observers were registered.
        if (mActivePSCRepository == null) {
            return;
        }
        mActivePSCRepository.getActivePSC().removeObserver(mPSContainerObserver);
        mActivePSCRepository.getOrderingItems().removeObserver(mOrderingItemsObserver);
    }

    @Override
    public boolean dispatch(ViewModelEvent e) {
        // Cases that return true consume the event. Cases that break (scan failure, closing the
        // calculator, removing an accepted item, opening the payment calculator, split amount
        // paid, display price) are handled and then also passed to super.dispatch, as are unknown
        // event types.
        switch (e.type) {
            case "finishOrdering":
                boolean payAll = e.getParam("payAll", false);
                boolean closeIfEmpty = e.getParam("closeIfEmpty", false);
                finishOrdering(payAll, closeIfEmpty, false);
                return true;
            case "paySplit":
                paySplit(getActivePSC());
                return true;
            case "menuClosed":
                // Closing the menu finishes ordering with closeIfEmpty set, so an update request
                // is attempted even when no items are pending.
                finishOrdering(false, true, false);
                return true;
            case "scannedOrderingItemFailed":
                makeScanFailedToast(e);
                break;
            case "movePaymentOnDesk":
                movePaymentOnDesk(e.getData(0));
                return true;
            case "changePaymentName":
                changePaymentName(e.getString(0, null));
                return true;
            case "moveItems":
                moveItems(e.getData(0), e.getData(1), e.getData(2));
                return true;
            case "openVariablePriceCalculatorDialogPM":
                // The item, its position and its forced VAT are taken from data indices 0, 1 and 3
                // of the event.
                createVariablePriceCalculatorDialogModel((PaymentItem) e.getData(0), e.getData(1), e.getData(3));
                return true;
            case "closeCalculatorDialog":
                destroyCalculatorDialogModel();
                break;
            case "closeCheckoutDialog":
                CustomerDisplayHub.INSTANCE.displayEmpty(mContext);
                return true;
            case "removeAcceptedItem":
                removeAcceptedItem((PaymentItem) e.getParam("paymentItemOriginal"), (PaymentItem) e.getParam("paymentItemFinal"));
                break;
            case "openPaymentCalculatorDialog":
                createCalculatorDialogModel(e.getData(0));
                break;
            case "splitBillAmountPaid":
                if (getActivePSC() != null) {
                    // A refresh is only requested while a payment session is active.
                    notifyDataSetChange();
                }
                break;
            case "printTerminalTicket":
                sendRequest(BillContainerRequestFactory.createPrintTerminalTicketRequest(e.getData(0), null, null, null));
                return true;
            case "displayPrice":
                CustomerDisplayHub.INSTANCE.displayPrice(mContext, e.getData(0));
                break;
        }
        return super.dispatch(e);
    }

    /**
     * Returns false only when there was no previous container and the new one has the same session
     * code as the last call. A null new container, any previous container, or a changed code all
     * return true. For example, a first call with code A and prev null gives true; a second
     * identical call gives false.
     */
    public boolean shouldChangeMenuState(PSContainer prevActivePSC, PSContainer newActivePSC){
        if(newActivePSC == null){
            return true;
        }

        // While mLastOpenPSC is still null, equals returns false, so the first container seen
        // always counts as a new desk. Every call with a non-null container updates the stored
        // code.
        boolean openNewDesk = !newActivePSC.getPaymentSessionCode().equals(mLastOpenPSC);
        mLastOpenPSC = newActivePSC.getPaymentSessionCode();
        if(prevActivePSC != null || openNewDesk){
            return true;
        }
        return false;
    }

    public void changeItemValue(PaymentItem orderingItem, int value) {
        mActivePSCRepository.changeItemValue(orderingItem, value);
        notifyDataSetChange();
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the equality check. Only the
     * first call per session code reaches dispatchAsync, and a different code replaces the stored
     * one.
     */
    public synchronized void dispatchOrder(PSContainer paymentSession) {
        if (paymentSession.getPaymentSessionCode().equals(mLastDispatchedSessionCode)) {
            return;
        }
        mLastDispatchedSessionCode = paymentSession.getPaymentSessionCode();
        DeliveryFunctionsKt.dispatchAsync(paymentSession);
    }

    private void paySplit(PSContainer psContainer) {
        if (psContainer != null) {
            // The checkout is loaded asynchronously by session code. When none is stored, nothing
            // happens. Otherwise its stored copy is deleted and its data is mapped into split-bill
            // and checkout data for payment.
            getRepos().getCheckouts().getCheckoutAsync(psContainer.getPaymentSessionCode(), checkout -> {
                if (checkout != null) {
                    getRepos().getCheckouts().deleteCheckoutAsync(psContainer.getPaymentSessionCode());

                    paySplit(psContainer, ModelMappersKt.toSplitBillData(checkout), ModelMappersKt.toPaymentSessionCheckoutData(checkout));
                }
                return Unit.INSTANCE;
            });
        }
    }

    private void paySplit(PSContainer psContainer, SplitBillData splitBillData, PaymentSessionCheckoutData checkoutData) {
        PaymentMethod paymentMethod = PayOptions.getMethodByCode("split");
        // Payment proceeds only when a split payment method is configured (its type is not "null")
        // and every split part is paid. Otherwise the method returns silently.
        if (!paymentMethod.isType("null") && splitBillData.isPaidAll()) {
            List<SplitBillPayment> splitPayments = splitBillData.getPayments();
            PayDataStorage.PrintType printType = PayDataStorage.PrintType.PRINT_TYPE_FISCAL;
            Discount discount = checkoutData.getDiscountObject();
            // Both the discounted final price and the discount amount are derived from the split
            // bill's original amount by the session's discount object.
            Price finalPrice = discount.getFinalPrice(splitBillData.getOriginalAmount());
            Price discountPrice =  discount.getDiscountPrice(splitBillData.getOriginalAmount());
            // An empty list of split payments still counts as one person. Three payments give a
            // person count of 3.
            int personCount = splitPayments.size() == 0 ? 1 : splitPayments.size();

            // VAT validity is updated on the clone returned by clone(), and that clone becomes the
            // bill items of the pay data.
            PaymentItemList billMovedPaymentItems = psContainer.getBillMovedPaymentItems().clone();
            FillPayDataUseCase.Companion.setNowValidVats(billMovedPaymentItems);
            PayDataStorage payData = new PayDataStorage(psContainer.getPaymentSessionCode());
            payData.setBillItems(billMovedPaymentItems);
            payData.setPaymentMethod(paymentMethod);
            payData.setPrintType(printType);
            payData.setPersonCount(personCount);
            payData.setDiscount(discountPrice);
            payData.setBillId(getRepos().getPrint().getBillIdentificationSPC().getNextReadableBillId());
            payData.setWaiter(getWaiterName());
            payData.setTips(splitBillData.getTotalTips());
            // daldeNor identification is attached only when Slovak fiscalization is required. It
            // stays null if the daldeNor instance is not initialized.
            if (new DefaultFeaturesProvider(getContext()).isSlovakianFiscalizationRequired()) {
                payData.setDaldenorData(tryGetDaldenorData());
            }
            Device device = mDeviceConfigRepository.getDevice();
            if(device != null) {
                // The device name is the tablet id as a string. It stays unset when no device is
                // configured.
                payData.setDeviceName(String.valueOf(device.getTabletId()));
            }

            // Roundings from all split parts are summed and added on top of the discounted price.
            // For example, with parts rounded +0.02 and -0.01 the rounding is 0.01 and the final
            // price is the discounted price + 0.01.
            Price roundingSum = Price.getZero();
            for (SplitBillPayment splitBillPayment : splitPayments) {
                payData.addSplitPart(new PayDataStorageSplitPart(splitBillPayment.getMethod(), splitBillPayment.getValue(), splitBillPayment.getTransaction()));

                roundingSum = roundingSum.add(splitBillPayment.getRounding());

            }
            payData.setRounding(roundingSum);
            payData.setFinalPrice(finalPrice.add(roundingSum));
            payData.setTableIdentifier(psContainer.getDeskCode());
            AdditionalBillItemsHelper helper = new AdditionalBillItemsHelper(
                    mDeviceConfigRepository.getServiceFee(),
                    getRepos().getMenu(),
                    getRepos().getDesk(),
                    getLoyaltyProgrammeContainer()
            );
            // After the helper completes the pay data, the payment is sent and a finishPayment
            // event is emitted. The event is emitted even if finishPayment returned early because
            // a payment was already running.
            helper.updatePayDataAsync(payData, psContainer, resPayData -> {
                finishPayment(psContainer, resPayData);
                emit(new ViewModelEvent("finishPayment").setData(psContainer, resPayData));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Returns null when requireInstance throws IllegalStateException. Only the identification
     * argument is filled; the first two constructor arguments are null.
     */
    private DaldenorData tryGetDaldenorData() {
        DaldenorData daldenorData = null;
        try {
            daldenorData = new DaldenorData(
                    null,
                    null,
                    DaldenorUIKt.requireInstance(Daldenor.Companion).getIdentification()
            );
        } catch (IllegalStateException e) {
            // Daldenor instance has not been initialized
            Timber.e("daldeNor not initialized when trying to get identification data - split");
        }
        return daldenorData;
    }

    /**
     * Read-and-clear: a true result is returned once and later calls return false until a
     * finish-ordering round sets it again.
     */
    public boolean isPayAllRequestCompleted() {
        boolean payAllRequestCompleted = mPayAllRequestCompleted;
        mPayAllRequestCompleted = false;
        return payAllRequestCompleted;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the screen sends any pending ordered or removed items with closeIfEmpty and
        // doNotRecycleSession both set.
        finishOrdering(false, true, true);
    }

    public PSContainer getActivePSC() {
        return mActivePSCRepository.getActivePSCValue();
    }

    public OrderingItemList getOrderingItems() {
        return mActivePSCRepository.getOrderingItemsValue();
    }

    /**
     * True while the repository still holds ordering items not yet pulled into a request.
     */
    private boolean isOrdering(){
        return !mActivePSCRepository.getOrderingItemsValue().isEmpty();
    }

    public String getLastScannedBarcode() {
        return mLastScannedBarcode;
    }

    public VariablePriceCalculatorDialogModel getVariablePriceCalculatorDialogModel() {
        return mVarPriceCalcModel;
    }

    public CalculatorDialogModel getCalculatorDialogModel() {
        return mCalculatorDialogModel;
    }

    /**
     * The barcode is taken from the first data element, or cleared when the event has no data,
     * before the scan-failed error is set and the view refreshed.
     */
    private void makeScanFailedToast(ViewModelEvent e) {
        if (e.getData() != null) {
            mLastScannedBarcode = (String) e.getData()[0];
        } else {
            mLastScannedBarcode = null;
        }
        setErrorMessage(MESSAGE_SCAN_FAILED);
        notifyDataSetChange();
    }

    /**
     * The mFinishPaymentRunning guard is cleared in onResponse, which receives both success and
     * fail results. Pending ordering items are pulled into the pay data so they are sent with the
     * payment, which also clears the dirty flag.
     */
    private void finishPayment(final PSContainer activePSContainer, PayDataStorage payData) {
        if (mFinishPaymentRunning) {
            return;
        }
        mFinishPaymentRunning = true;
        payData.getOrderingItems().addAll(pullOrderingItems());
        DataRequest request = PaymentContainerRequestFactory.createPayPaymentRequest(activePSContainer, payData);
        ViewResponseHandler responseHandler = new ViewModelResponseHandler<PSContainer, Object>() {
            @Override
            public void onSuccessResponse(final PSContainer psContainer) {
                super.onSuccessResponse(psContainer);
                if (psContainer != null) {
                    // Only when the returned session is in state 7 does the screen go back to
                    // ordering mode. Fast orders reopen the menu; other sessions finish ordering
                    // with closeIfEmpty and clear the active container.
                    if (psContainer.getPaymentSession().isInState(7)) {
                        emit(new ViewModelEvent("moveToSaleMode").setData(SubSaleFragment.SaleMode.ORDERING));

                        if (psContainer.getPaymentSession().isFastOrder()) {
                            emit(new ViewModelEvent("openMenu"));
                        } else {
                            emit(new ViewModelEvent("finishOrdering").addParam("closeIfEmpty", Boolean.TRUE));
                            mActivePSCRepository.setActivePSC(null);
                        }
                    }
                }
                // Emitted after any successful response, with a customerDisplayDelay of 5000;
                // dispatch handles closeCheckoutDialog by showing an empty customer display.
                emit(new ViewModelEvent("closeCheckoutDialog").addParam("customerDisplayDelay", 5000L));
            }

            @Override
            protected void onResponse(PSContainer successResponse, Object failResponse) {
                super.onResponse(successResponse, failResponse);
                mFinishPaymentRunning = false;
            }
        }
                .setAlertTexts(mContext.getString(R.string.aler_title_pay_payment), mContext.getString(R.string.can_not_pay_payment))
                .setNeutralAlertReaction(R.string.do_nothing, (di, i) -> emit(new ViewModelEvent("closeCheckoutDialog")))
                .setPositiveAlertReaction(R.string.try_again, (di, i) -> sendRequest(request));

        request.setViewResponseHandler(responseHandler);
        sendRequest(request);
    }

    /**
     * The dirty flag is forced on so sendOrderedItems sends even if the items observer has not
     * fired. A request is attempted when closeIfEmpty is set, items are pending or the container
     * has removed items. Otherwise payAll is recorded at once; for example, payAll true with
     * nothing pending makes isPayAllRequestCompleted return true.
     */
    private void finishOrdering(final boolean payAll, boolean closeIfEmpty, boolean doNotRecycleSession) {
        mOrderingItemsAreDirty = true;

        // Removed items come from the active container, or an empty list when no session is
        // active.
        PaymentItemList removedItems = getActivePSC() != null ? getActivePSC().getRemovedItems() : new PaymentItemList();
        boolean ordering = !mActivePSCRepository.getOrderingItemsValue().isEmpty();
        if (closeIfEmpty || ordering || !removedItems.isEmpty()) {
            sendOrderedItems(payAll, doNotRecycleSession, removedItems);
        } else {
            mPayAllRequestCompleted = payAll;
        }
        notifyDataSetChange();
    }

    /**
     * Every update request gets its items through here, so taking them from the repository and
     * clearing the dirty flag always happen together.
     */
    private OrderingItemList pullOrderingItems() {
        OrderingItemList orderingItems = mActivePSCRepository.pullOrderingItems();
        mOrderingItemsAreDirty = false;
        return orderingItems;
    }

    /**
     * Sending needs an active container and the dirty flag. payAll is recorded on success and on
     * failure alike, so a caller polling isPayAllRequestCompleted sees the round as ended either
     * way. Without a request it is recorded immediately.
     */
    private void sendOrderedItems(final boolean payAll, final boolean doNotRecycleSession, PaymentItemList removedItems) {
        if (getActivePSC() != null && mOrderingItemsAreDirty) {
            DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
            request.setParam("orderingItems", pullOrderingItems());
            request.setParam("removedItems", removedItems);
            request.setParam("psc", getActivePSC());
            request.setParam("doNotRecycleSession", doNotRecycleSession);

            ViewResponseHandler responseHandler = new ViewResponseHandler(null) {
                @Override
                protected void onSuccessResponse(Object response) {
                    mPayAllRequestCompleted = payAll;
                    notifyDataSetChange();
                }

                @Override
                protected void onFailResponse(Object response) {
                    mPayAllRequestCompleted = payAll;
                    notifyDataSetChange();
                }
            };

            request.setViewResponseHandler(responseHandler);
            sendRequest(request);
        } else {
            mPayAllRequestCompleted = payAll;
        }
    }

    /**
     * Before the move is sent, the VAT of the pending items is adjusted according to whether the
     * new desk is takeaway. No response handler is attached, and nothing happens without an active
     * session.
     */
    private void movePaymentOnDesk(Desk newDesk) {
        if (getActivePSC() != null) {
            DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
            request.setParam("psc", getActivePSC());
            request.setParam("desk", newDesk);
            OrderingItemList orderingItems = pullOrderingItems();
            PaymentUtils.INSTANCE.updateTakeawayVat(orderingItems, getRepos().getDesk().isTakeaway(newDesk));
            request.setParam("orderingItems", orderingItems);

            sendRequest(request);
        }
    }

    /**
     * Runs only with both an active user and an active session. A note update request is sent only
     * when the printed waiter name actually changed.
     */
    private void setupWaiter() {
        PSContainer psc = getActivePSC();
        Person person = getActiveUser();

        if (person != null && psc != null) {
            PaymentSessionNote note = psc.getPaymentSession().getNote();
            if (updateWaiterNameWithName(note, person.getWaiterName())) {
                changePaymentSessionNote(note);
            }
        }

    }

    private boolean updateWaiterNameWithName(PaymentSessionNote note, String name) {
        String printedWaiter = note.getPrintedWaiterName();
        // True when the note has no printed name and a name is given, or when the printed name
        // differs from the given one, including a null name. For example, printed X with a null
        // name sets it to null and returns true; both null returns false.
        if (printedWaiter == null && name != null || printedWaiter != null && !printedWaiter.equals(name)) {
            note.setPrintedWaiterName(name);
            return true;
        }
        return false;
    }

    private Person getActiveUser() {
        return getRepos().getAuth().getActiveUser().getValue();
    }

    /**
     * The new list itself is ignored. The items are marked dirty and the active container is told
     * that its ordering items changed.
     */
    private void onOrderingItemsChanged(OrderingItemList items) {
        mOrderingItemsAreDirty = true;
        if (getActivePSC() != null) {
            getActivePSC().onOrderingItemsChange();
        }
    }

    /**
     * The note update also carries the pending ordering items and has no response handler, so a
     * failure shows no alert.
     */
    private void changePaymentSessionNote(PaymentSessionNote note) {
        DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        request.setParam("orderingItems", pullOrderingItems());
        request.setParam("psc", getActivePSC());
        request.setParam("sessionNote", note);
        sendRequest(request);
    }

    /**
     * The payment detail is closed first, then the view refreshes right after sending and again on
     * success. The neutral alert reaction does nothing.
     */
    private void changePaymentName(String newPaymentName) {
        emit(new ViewModelEvent("closePaymentDetail"));

        DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        request.setParam("paymentName", newPaymentName);
        request.setParam("orderingItems", pullOrderingItems());
        request.setParam("psc", getActivePSC());

        ViewResponseHandler responseHandler = new ViewModelResponseHandler() {
            @Override
            protected void onSuccessResponse(Object response) {
                notifyDataSetChange();
            }
        }
                .setAlertTexts(mContext.getString(R.string.change_payment_name), mContext.getString(R.string.can_not_change_payment_name))
                .setNeutralAlertReaction(R.string.do_nothing, null)
                .setPositiveAlertReaction(R.string.try_again, (di, i) -> sendRequest(request));

        request.setViewResponseHandler(responseHandler);
        sendRequest(request);
        notifyDataSetChange();
    }

    /**
     * Items move from the given source container rather than the active one, together with the
     * pending ordering items. A failure only shows the alert texts.
     */
    private void moveItems(PSContainer sourcePSC, MoveItemDestination target, PaymentItemList items) {
        DataRequest request = new DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE);
        request.setParam("psc", sourcePSC);
        request.setParam("destination", target);
        request.setParam("movedItems", items);
        request.setParam("orderingItems", pullOrderingItems());

        ViewResponseHandler responseHandler = new ViewModelResponseHandler()
                .setAlertTexts(mContext.getString(R.string.move_payment_item_dialog_header), mContext.getString(R.string.can_not_move_payment_item));

        request.setViewResponseHandler(responseHandler);
        sendRequest(request);
        notifyDataSetChange();
    }

    /**
     * Each call replaces any existing variable-price model. Its position and starting value come
     * from the item's current price.
     */
    private void createVariablePriceCalculatorDialogModel(final PaymentItem paymentItem, final PaymentFragment.Position position, final Vat itemForceVat){
        mVarPriceCalcModel = new VariablePriceCalculatorDialogModel(this, paymentItem, itemForceVat);
        mVarPriceCalcModel.setPosition(position);
        mVarPriceCalcModel.setValue(paymentItem.getPrice().getValue());
        notifyDataSetChange();
    }

    /**
     * Only one calculator model exists at a time. Opening another while one is shown is ignored
     * until closeCalculatorDialog destroys it.
     */
    private void createCalculatorDialogModel(PaymentItem paymentItem){
        if (mCalculatorDialogModel == null) {
            mCalculatorDialogModel = new CalculatorDialogModel(this, paymentItem);
            notifyDataSetChange();
        }
    }

    /**
     * Both calculator models are detached and cleared together, whichever of them was open.
     */
    private void destroyCalculatorDialogModel() {
        removeChild(mCalculatorDialogModel);
        mCalculatorDialogModel = null;
        removeChild(mVarPriceCalcModel);
        mVarPriceCalcModel = null;
        notifyDataSetChange();
    }

    /**
     * The removed quantity is the original minus the final quantity; for example, 5 and 3 remove a
     * clone with quantity 2. Removal happens only when the quantity went down and the user may
     * remove ordered items.
     */
    private void removeAcceptedItem(PaymentItem originalItem, PaymentItem finalItem) {
        if(getActivePSC() == null) {
            return;
        }
        BigDecimal quantity = originalItem.getQuantity().subtract(finalItem.getQuantity());
        PaymentItem removed = finalItem.clone().setQuantity(quantity);

        if (finalItem.getQuantity().compareTo(originalItem.getQuantity()) < 0
                && mAuthRepository.getPermissions().getCanRemoveOrderedItem()) {
            getActivePSC().removeItem(removed);
            // If nothing is left to pay, ordering is finished with closeIfEmpty and the active
            // session cleared. Otherwise, when no items are pending, a plain finishOrdering is
            // emitted.
            if(!getActivePSC().hasItemsToPay()){
                emit(new ViewModelEvent("finishOrdering").addParam("closeIfEmpty", Boolean.TRUE));
                mActivePSCRepository.setActivePSC(null);
            }else if(!isOrdering()){
                emit(new ViewModelEvent("finishOrdering"));
            }
        }
    }

    public void changeDailyMenuAmount(PaymentItem orderingItem, boolean increase) {
        mMenuRepository.changeDailyMenuAmount(orderingItem, increase);
    }

    /**
     * The waiter name on the note is only synced when printing the waiter name or surname is
     * enabled. The view refreshes on every container change.
     */
    private void onPSContainerChanged() {
        if (FunctionConfig.isEnabled(FunctionConfig.PRINT_WAITER_NAME) || FunctionConfig.isEnabled(FunctionConfig.PRINT_WAITER_SURNAME)) {
            setupWaiter();
        }
        notifyDataSetChange();
    }

    public boolean shouldUseMapOfDesks() {
        return mDeviceConfigRepository.useMapOfDesks();
    }

    /**
     * Returns null when no user is signed in, which leaves the waiter unset in split pay data.
     */
    public String getWaiterName() {
        Person activeUser = mAuthRepository.getActiveUser().getValue();
        return activeUser == null ? null : activeUser.getWaiterName();
    }

    public LiveData<Device> getDevice() {
        return mDeviceConfigRepository.getDeviceLive();
    }
}
