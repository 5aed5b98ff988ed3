/*
 * Backs the checkout dialog by holding one payment session's bill totals, selected print type,
 * currency, discount and loyalty state, and recomputing them as events arrive. The constructor
 * seeds the prices from the pay data, selects the default currency and clears the loyalty
 * customer. It then starts an async update of extra bill items, which later replaces the pay data
 * and the totals through updatePriceByStorage. Discount and tips live in the checkout module held
 * by the active payment session repository: onCreateFragment seeds it, and onDestroyFragment
 * clears it and then refills it from the stored checkout. Fragment events come in through
 * dispatch, and most state changes end in notifyDataSetChange so the view redraws.
 */
package com.melbetix.storyouspay.features.checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.daldenor.Daldenor;
import com.melbetix.daldenor.model.receipt.FiscalData;
import com.melbetix.daldenor.model.receipt.Voucher;
import com.melbetix.daldenor_ui.DaldenorUIKt;
import com.melbetix.storyouspay.checkout.ModelMappersKt;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.extensions.CoroutinesForJavaKt;
import com.melbetix.storyouspay.features.daldenor.DaldenorData;
import com.melbetix.storyouspay.features.loyalty.BenefitNotFoundException;
import com.melbetix.storyouspay.features.loyalty.CustomerNotFoundException;
import com.melbetix.storyouspay.features.loyalty.LoyaltyViewModel;
import com.melbetix.storyouspay.fragments.SubSaleFragment;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.Device;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.InvoiceInfo;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PosnetBTDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PosnetLanDriver;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.UPOSEpsonLanDriver;
import com.melbetix.storyouspay.model.loyalty.LoyaltyBenefit;
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionCheckoutData;
import com.melbetix.storyouspay.repositories.ActivePSCRepository;
import com.melbetix.storyouspay.repositories.DeviceConfigRepository;
import com.melbetix.storyouspay.security.Permissions;
import com.melbetix.storyouspay.utils.SingleLiveEvent;
import com.melbetix.storyouspay.viewModel.AdditionalBillItemsHelper;
import com.melbetix.storyouspay.viewModel.BaseViewModel;
import com.melbetix.storyouspay.viewModel.DaldeNorVoucherHelper;
import com.melbetix.storyouspay.viewModel.InputFiscalSubscriberDialogModel;
import com.melbetix.transactions.data.db.Transaction;
import com.melbetix.transactions.domain.TransactionsRepository;
import com.melbetix.viewmodel.ViewModelObserver;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * A child view model of the given parent, whose getRepos() supplies the repositories used here;
 * events that dispatch does not consume go on to the base class.
 */
@SuppressWarnings({"unused"})
public class CheckoutDialogModel extends BaseViewModel<CheckoutDialogFragment> {

    @NonNull
    private final ActivePSCRepository mActivePSCRepository;

    @NonNull
    private final DeviceConfigRepository mDeviceConfigRepository;

    @NonNull
    private final TransactionsRepository transactionsRepository;

    // Nullable, yet getMaxDiscountValue and handlePrintTypeSelected call getCanDiscount on it
    // directly, so those paths need a non-null value.
    @Nullable
    private final Permissions permissions;

    // Holds the default currency first, then the additional ones; filled once by initCurrencyData
    // and searched by findCurrencyByCode.
    private List<NewCurrency> mCurrencies;

    // Cleared when an invoice-like print type meets a listed printer driver or no configured
    // device; set back to true for other print types when the user may discount.
    private boolean mShouldEnableDiscountSpinner = true;

    // Products made free by a stamp benefit; null when no such benefit applied or after a loyalty
    // error.
    private List<PaymentItem> mBenefitFreeItems = null;

    // Replaced wholesale by updatePriceByStorage when the async helper finishes, so callers should
    // read it again through getPayData rather than keep an earlier instance.
    private PayDataStorage mPayData;

    // The pay data's print type before the latest checkoutDataChanged selection; it is restored
    // when the fiscal subscriber dialog closes without a subscriber.
    private PayDataStorage.PrintType mPreviousPrintType;

    // Set only through setSelectedPrintType and stays null until then.
    private PayDataStorage.PrintType mSelectedPrintType;

    private InputFiscalSubscriberDialogModel mInputFiscalSubscriberDialogModel;

    @NonNull
    private final SubSaleFragment.SaleMode mSaleMode;

    private final PSContainer mPSContainer;

    // Set by a successful loyalty verification and cleared on failure; while it is set,
    // shouldEnableDiscount returns false.
    private LoyaltyCustomer mLoyaltyCustomer;

    // Sum of the discountable bill items, the only part that discounts apply to.
    private Price mPrice;

    // Voucher total of the bill items; getPriceAfterVouchers checks its sign.
    private Price mVoucherPrice;

    // Sum of the items excluded from discounts, added back after the discount is applied.
    private Price mPriceNonDiscountable;

    // PaymentMethod.NULL marks that no method was preselected, so this field is never null.
    @NonNull
    private final PaymentMethod preselectPaymentMethod;

    private final boolean preselectPaymentLongClick;

    // checkout action types that fire dialogShowEvent
    private final List<Integer> checkoutInteractions = Arrays.asList(0, 1, 11, 12, 14, 15);

    // Static, so a single event stream is shared by every instance and its observers.
    public static final SingleLiveEvent<Unit> dialogShowEvent =
            new SingleLiveEvent<>();

    // Built from the service fee rate, menu, desk and loyalty container; updatePayDataAsync
    // rebuilds the pay data and hands the result to updatePriceByStorage.
    @NonNull
    private final AdditionalBillItemsHelper additionalItemsHelper;

    // Tracks only the first async update started by the constructor; later updates started from
    // setDaldenorVoucher are not kept here.
    public Job asyncInitJob;

    // Takes the permissions from the parent's auth repository and delegates to the full
    // constructor.
    public CheckoutDialogModel(PSContainer psContainer, PayDataStorage payData, SubSaleFragment.SaleMode saleMode,
                               @Nullable BaseViewModel<? extends ViewModelObserver> parent,
                               @Nullable PaymentMethod preselectPaymentMethod,
                               boolean preselectPaymentLongClick) {
        this(psContainer, payData, saleMode, parent, preselectPaymentMethod, preselectPaymentLongClick,
                parent.getRepos().getAuth().getPermissions());
    }

    public CheckoutDialogModel(PSContainer psContainer, PayDataStorage payData, SubSaleFragment.SaleMode saleMode,
                               @Nullable BaseViewModel<? extends ViewModelObserver> parent,
                               @Nullable PaymentMethod preselectPaymentMethod,
                               boolean preselectPaymentLongClick,
                               @Nullable Permissions permissions) {
        // The repositories read below come from getRepos() of the base class initialised by this
        // call.
        super(parent);
        this.preselectPaymentMethod =
                preselectPaymentMethod != null ? preselectPaymentMethod : PaymentMethod.NULL;
        this.preselectPaymentLongClick = preselectPaymentLongClick;
        this.permissions = permissions;
        mActivePSCRepository = getRepos().getActivePSC();
        mDeviceConfigRepository = getRepos().getDeviceConfig();
        transactionsRepository = KoinJavaComponent.get(TransactionsRepository.class);
        mPSContainer = psContainer;
        // mPayData has to be set before initCurrencyData runs, because that method writes the
        // default currency into it.
        mPayData = payData;
        initCurrencyData();
        mSaleMode = saleMode;
        additionalItemsHelper = new AdditionalBillItemsHelper(mDeviceConfigRepository.getServiceFee(),
                getRepos().getMenu(),
                getRepos().getDesk(),
                getLoyaltyProgrammeContainer());

        // These starting totals come straight from the passed pay data and are replaced once the
        // async update in the last step completes.
        mPrice = payData.getBillItems().getSumPriceDiscountable();
        mPriceNonDiscountable = payData.getBillItems().getSumPriceNonDiscountable();
        mVoucherPrice = payData.getBillItems().getVoucherPrice();

        // Clears any loyalty customer left over in the shared container before this dialog starts.
        getLoyaltyProgrammeContainer().onResetCustomer();
        // Runs in the background and calls updatePriceByStorage with the rebuilt storage, which
        // swaps mPayData and recomputes all three totals.
        asyncInitJob = additionalItemsHelper.updatePayDataAsync(mPayData, psContainer, this::updatePriceByStorage);
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState){
        super.onCreateFragment(savedInstanceState);

        // A zero discount in the pay data becomes no discount at all, while any other amount
        // becomes a custom value discount; a stored discount of 5, for example, gives a CUSTOM
        // VALUE discount of 5.
        Discount discountValue = Price.getZero().equals(mPayData.getDiscount())
                ? null
                : new Discount(Discount.Origin.CUSTOM, Discount.Type.VALUE, mPayData.getDiscount());

        // Seeds the shared checkout module with that discount when the fragment is created.
        getCheckoutData().reset(false, discountValue);
    }

    @Override
    public void onDestroyFragment(){
        super.onDestroyFragment();
        // Clears the shared module first; the stored values fetched below are written in later,
        // once the async call answers.
        getCheckoutData().reset(false, null);

        // Restore the discount and customer count from the stored checkout of the active payment session
        final PSContainer activePsc = mActivePSCRepository.getActivePSCValue();
        if(activePsc != null){
            getRepos().getCheckouts().getCheckoutAsync(activePsc.getPaymentSessionCode(), checkoutResponse -> {
                // A null response, or a mapping that yields null, leaves the module in its cleared
                // state.
                final PaymentSessionCheckoutData checkoutData = checkoutResponse == null
                        ? null
                        : ModelMappersKt.toPaymentSessionCheckoutData(checkoutResponse);
                if(checkoutData != null){
                    final CheckoutViewModule checkout = getCheckoutData();
                    checkout.setDiscount(checkoutData.getDiscountObject());
                    checkout.setCustomerCount(checkoutData.getPersonCount());
                }
                return Unit.INSTANCE;
            });
        }
    }

    // True when the constructor received a payment method, because a null argument was stored as
    // PaymentMethod.NULL.
    public boolean hasPreselectedPaymentMethod() {
        return !PaymentMethod.NULL.equals(preselectPaymentMethod);
    }

    public PaymentMethod getPreselectPaymentMethod() {
        return preselectPaymentMethod;
    }

    public boolean getPreselectedLongClick() {
        return preselectPaymentLongClick;
    }

    public BigDecimal getServiceFeeRate() {
        return mDeviceConfigRepository.getServiceFee();
    }

    public SubSaleFragment.SaleMode getSaleMode() {
        return mSaleMode;
    }

    public PSContainer getPSContainer() {
        return mPSContainer;
    }

    // Tips count as included when the first value of the tips pair is above zero; the second value
    // of the same pair is the amount that getPriceToShow adds.
    public boolean includesTips() {
        return mActivePSCRepository.getCheckoutData().getTipsValue().getFirst() > 0.0;
    }

    public Pair<Double, BigDecimal> getTips() {
        return getCheckoutData().getTipsValue();
    }

    // Wraps the NIP in a new fiscal subscriber, replacing any earlier subscriber in the pay data.
    public void setNip(String nip) {
        mPayData.setSubscriber(new FiscalSubscriber(nip));
    }

    /**
     * An empty NIP from the NIP dialog restores the previous print type.
     */
    public void nipInputEntered(String nip) {
        new NipInputHandler(this).invoke(nip);
    }

    // A discount is offered only if the maximum is above zero, the print type and printer allow
    // it, and no loyalty customer is attached.
    public boolean shouldEnableDiscount() {
        return getMaxDiscountValue() > 0 && mShouldEnableDiscountSpinner && mLoyaltyCustomer == null;
    }

    // Returns the largest allowed discount percentage: 0 without discount permission, otherwise
    // 100 or 95 depending on the function config.
    public int getMaxDiscountValue() {
        if (!getPermissions().getCanDiscount()) {
            return 0;
        }

        // function 7 allows a full 100 % discount, otherwise it is capped at 95 %
        if (FunctionConfig.isEnabled(FunctionConfig.FULL_DISCOUNT)) {
            return 100;
        }

        return 95;
    }

    // Disables discounts when the configured device has any of the three listed drivers, and also
    // when no device is configured at all.
    private void setEnableDiscountSpinnerByPrinter() {
        List<Class<?>> listOfDrivers = Arrays.asList(
                UPOSEpsonLanDriver.class,
                PosnetLanDriver.class,
                PosnetBTDriver.class
        );
        Device device = mDeviceConfigRepository.getDevice();
        mShouldEnableDiscountSpinner = device != null && !device.doesDeviceWithDriverExist(listOfDrivers);
    }

    // A result stores the customer, applies its benefit and passes both to the loyalty container,
    // while an exception clears the customer and reports an error code. The two branches are
    // checked separately, so a callback carrying both would apply the benefit and then reset the
    // loyalty discounts.
    public void verifyLoyalty(final String customerID, LoyaltyViewModel loyaltyViewModel) {
        loyaltyViewModel.verifyLoyalty(customerID, getPayData(), (result, exception) -> {
            if (result != null) {
                mLoyaltyCustomer = result.getFirst();
                processLoyaltyBenefits(result.getSecond());
                getLoyaltyProgrammeContainer().setLoyalty(result.getFirst(), result.getSecond());
                notifyDataSetChange();
            }

            if (exception != null) {
                mLoyaltyCustomer = null;
                // Maps a missing customer to code 1, a missing benefit to code 2 and any other
                // exception to code 3, all passed on to setErrorMessage.
                if (exception instanceof CustomerNotFoundException){
                    onLoyaltyRequestError(1);
                } else if (exception instanceof BenefitNotFoundException) {
                    onLoyaltyRequestError(2);
                } else {
                    onLoyaltyRequestError(3);
                }
            }

            return Unit.INSTANCE;
        });
    }

    public PayDataStorage.PrintType getSelectedPrintType() {
        return mSelectedPrintType;
    }

    // Writes the same value, null included, to both the pay data and the local selection.
    public void setSelectedPrintType(PayDataStorage.PrintType printType) {
        mPayData.setPrintType(printType);
        mSelectedPrintType = printType;
    }

    // Returns null when no Daldenor data has been attached to the pay data yet.
    public FiscalData getDaldenorFiscalData() {
        DaldenorData daldenorData = mPayData.getDaldenorData();
        return daldenorData == null ? null : daldenorData.getFiscalData();
    }

    // True if any configured printer lists function 13 among its functions.
    public boolean isVoidReceiptAvailable() {
        return CollectionsKt.any(getRepos().getDeviceConfig().getPrinters(), printer -> ArraysKt.contains(printer.getFunctions(), 13));
    }

    // Stores the existing Daldenor data, or new data holding only the identification; it stores
    // null if the Daldenor instance is not initialised.
    public void initDaldenorData() {
        mPayData.setDaldenorData(getOrCreateDaldenorData());
    }

    // Keeps the voucher and identification and swaps only the fiscal data; does nothing when no
    // data exists and none can be created.
    public void setDaldenorFiscalData(FiscalData fiscalData) {
        DaldenorData daldenorData = getOrCreateDaldenorData();
        if (daldenorData == null) {
            return;
        }
        mPayData.setDaldenorData(daldenorData.copy(fiscalData, daldenorData.getVoucher(), daldenorData.getIdentification()));
    }

    public Voucher getDaldenorVoucher() {
        DaldenorData daldenorData = mPayData.getDaldenorData();
        return daldenorData == null ? null : daldenorData.getVoucher();
    }

    // Unlike the fiscal data setter, this carries on when no data can be created, still
    // recomputing the discount and restarting the async pay data update whose result refreshes the
    // totals.
    public void setDaldenorVoucher(Voucher voucher) {
        DaldenorData daldenorData = getOrCreateDaldenorData();
        if (daldenorData != null) {
            mPayData.setDaldenorData(daldenorData.copy(daldenorData.getFiscalData(), voucher, daldenorData.getIdentification()));
        }
        // Takes the discount amount from the checkout module's current discount applied to the
        // discountable price.
        mPayData.setDiscount(getCheckoutData().getDiscountValue().getDiscountPrice(mPrice));
        additionalItemsHelper.updatePayDataAsync(mPayData, mPSContainer, this::updatePriceByStorage);
    }

    // New data is only returned, not stored; callers save it themselves through their own copy
    // call.
    private DaldenorData getOrCreateDaldenorData() {
        DaldenorData daldenorData = mPayData.getDaldenorData();
        // Identification is read from the daldeNor instance. If daldeNor is not initialized, this logs
        // and returns null.
        if (daldenorData == null) {
            try {
                daldenorData = new DaldenorData(null, null, DaldenorUIKt.requireInstance(Daldenor.Companion).getIdentification());
            } catch (IllegalStateException e) {
                Timber.e("daldeNor not initialized when trying to get identification data");
            }
        }
        return daldenorData;
    }

    // Passes every bill item in the pay data to the helper's check.
    public boolean canApplyDaldenorVoucher() {
        return DaldeNorVoucherHelper.canApplyVoucher(mPayData.getBillItems().values());
    }

    public void resetDaldenorVoucher() {
        // Goes through setDaldenorVoucher so the discount and pay data are recalculated as well.
        setDaldenorVoucher(null);
    }

    // Callback for AdditionalBillItemsHelper: adopts the rebuilt storage and recomputes the
    // discountable, non-discountable and voucher totals from its bill items before redrawing.
    @NonNull
    private Unit updatePriceByStorage(PayDataStorage storage) {
        mPayData = storage;
        mPrice = storage.getBillItems().getSumPriceDiscountable();
        mPriceNonDiscountable = storage.getBillItems().getSumPriceNonDiscountable();
        mVoucherPrice = storage.getBillItems().getVoucherPrice();
        notifyDataSetChange();
        return Unit.INSTANCE;
    }

    // Chooses by benefit type. The value string is parsed as an int, so a non-integer value throws
    // NumberFormatException, and any other type is ignored.
    private void processLoyaltyBenefits(LoyaltyBenefit benefit) {
        if (benefit == null) return;
        switch (benefit.getType()) {
            case DISCOUNT_PERCENTAGE:
                applyLoyaltyPercentageDiscount(Integer.parseInt(benefit.getValue()));
                break;
            case DISCOUNT_VALUE:
                applyLoyaltyValueDiscount(Integer.parseInt(benefit.getValue()));
                break;
            case STAMPS:
                applyLoyaltyStampBenefit();
                break;
        }
    }

    // Asks the loyalty container which moved items become free, then adds their total to the
    // discountable sum of the moved items. For example, moved items of 40 and free items of 10
    // give an mPrice of 50; the other two totals are taken from the moved items.
    private void applyLoyaltyStampBenefit() {
        List<PaymentItem> freeItems = getLoyaltyProgrammeContainer().getFreeProducts(mPSContainer.getBillMovedPaymentItems());
        if (freeItems == null) return;
        mBenefitFreeItems = freeItems;
        mPrice = mPSContainer.getBillMovedPaymentItems().getSumPriceDiscountable().add(getItemsSumPrice(freeItems));
        mPriceNonDiscountable = mPSContainer.getBillMovedPaymentItems().getSumPriceNonDiscountable();
        mVoucherPrice = mPSContainer.getBillMovedPaymentItems().getVoucherPrice();
        notifyDataSetChange();
    }

    // Starts from zero in the pay data's currency and adds each item's total, so an empty list
    // gives zero.
    private Price getItemsSumPrice(List<PaymentItem> items) {
        Price sumPrice = new Price(0.0, mPayData.getCurrency());
        for (PaymentItem item : items) {
            sumPrice = sumPrice.add(item.getTotalPrice());
        }
        return sumPrice;
    }

    public List<PaymentItem> getBenefitFreeItems() {
        return mBenefitFreeItems;
    }

    // Replaces the discount with a zero predefined one and drops the free items, leaving mPrice
    // unchanged.
    private void resetLoyaltyDiscounts() {
        getCheckoutData().setDiscount(new Discount(Discount.Origin.PREDEFINED, Discount.Type.PREDEFINED, Price.getZero()));
        mBenefitFreeItems = null;
    }

    // The percentage is stored as the Price value; a benefit value of 10, for example, becomes a
    // BENEFIT_PERCENTAGE discount holding 10.
    private void applyLoyaltyPercentageDiscount(int value) {
        getCheckoutData().setDiscount(new Discount(Discount.Origin.LOYALTY, Discount.Type.BENEFIT_PERCENTAGE, new Price(value)));
    }

    private void applyLoyaltyValueDiscount(int value) {
        getCheckoutData().setDiscount(new Discount(Discount.Origin.LOYALTY, Discount.Type.BENEFIT_VALUE, new Price(value)));
    }

    public LoyaltyCustomer getLoyaltyCustomer() {
        return mLoyaltyCustomer;
    }

    public PayDataStorage getPayData(){
        return mPayData;
    }

    // Applies the current discount to the discountable price and adds the non-discountable part.
    // The result is forced to zero only when both it and the voucher total are negative: -5 with a
    // voucher total of -20 gives 0, while -5 with a voucher total of 0 stays -5.
    private Price getPriceAfterVouchers() {
        Price priceAfterVoucher = getCheckoutData().getDiscountValue().getFinalPrice(getPrice())
                .add(mPriceNonDiscountable);
        BigDecimal zero = BigDecimal.ZERO;
        if (zero.compareTo(priceAfterVoucher.getOriginValue()) > 0 && zero.compareTo(mVoucherPrice.getOriginValue()) > 0){
            return Price.getZero();
        }
        return priceAfterVoucher;
    }

    // Handles the currency and print type parameters and returns without redrawing when neither is
    // present; an unknown currency code stores null as the currency.
    private void updateCheckoutData(@NonNull ViewModelEvent event) {
        boolean hasParam = false;
        if (event.hasParam("currency")) {
            mPayData.setCurrency(findCurrencyByCode((String) event.getParam("currency")));
            hasParam = true;
        }

        if (event.hasParam("printType")) {
            // The old print type is captured before the new one is written, so a cancelled
            // subscriber dialog can restore it.
            mPreviousPrintType = mPayData.getPrintType();
            PayDataStorage.PrintType printType =
                    (PayDataStorage.PrintType) event.getParam("printType");
            setSelectedPrintType(printType);
            handlePrintTypeSelected(printType);
        } else if (!hasParam) {
            return;
        }
        notifyDataSetChange();
    }

    // Invoice, gastro service and catering service types open the fiscal subscriber dialog, and if
    // invoice discounts are off they also make discounts depend on the printer. Any other type
    // re-enables discounts for permitted users and drops the subscriber.
    private void handlePrintTypeSelected(PayDataStorage.PrintType printType) {
        if (PayDataStorage.PrintType.PRINT_TYPE_INVOICE.equals(printType) ||
                PayDataStorage.PrintType.PRINT_TYPE_GASTRO_SERVICE.equals(printType) ||
                PayDataStorage.PrintType.PRINT_TYPE_CATERING_SERVICE.equals(printType)) {
            if (!FunctionConfig.isEnabled(FunctionConfig.INVOICE_DISCOUNTS)) {
                setEnableDiscountSpinnerByPrinter();
            }
            createInputFiscalSubscriberDialog();
        } else {
            if (getPermissions().getCanDiscount()) {
                mShouldEnableDiscountSpinner = true;
            }
            if (mPayData != null) {
                mPayData.setSubscriber(null);
            }
        }
    }

    // Does nothing when no earlier print type was recorded.
    public void setPreviousSelectedPrintType() {
        if (mPreviousPrintType != null) {
            setSelectedPrintType(mPreviousPrintType);
            notifyDataSetChange();
        }
    }

    // Hands the dialog model this model plus the current subscriber and invoice info; the fragment
    // reads it through getInputFiscalSubscriberDialogModel after the redraw.
    private void createInputFiscalSubscriberDialog() {
        mInputFiscalSubscriberDialogModel = new InputFiscalSubscriberDialogModel(
                this, true, mPayData.getSubscriber(), mPayData.getInvoiceInfo());
        notifyDataSetChange();
    }

    public InputFiscalSubscriberDialogModel getInputFiscalSubscriberDialogModel() {
        return mInputFiscalSubscriberDialogModel;
    }

    // A null subscriber restores the previous print type, which is null if none was recorded;
    // otherwise the subscriber and invoice info are saved. In both cases the child is detached and
    // the field cleared.
    private void closeInputFiscalSubscriberDialog(@NonNull ViewModelEvent event) {
        FiscalSubscriber fiscalSubscriber =
                (FiscalSubscriber) event.getParam("fiscalSubscriber");
        InvoiceInfo invoiceInfo =
                (InvoiceInfo) event.getParam("invoiceInfo");
        if (fiscalSubscriber == null) {
            setSelectedPrintType(mPreviousPrintType);
        } else {
            mPayData.setSubscriber(fiscalSubscriber);
            mPayData.setInvoiceInfo(invoiceInfo);
        }
        removeChild(mInputFiscalSubscriberDialogModel);
        mInputFiscalSubscriberDialogModel = null;
        notifyDataSetChange();
    }

    // Converts the undiscounted discountable price to the pay data's currency, without the
    // non-discountable part.
    private Price getBasePriceToShow() {
        return getPrice().convert(mPayData.getCurrency());
    }

    // Tips are added after the conversion here, whereas getPriceToShowDiscounted adds them before
    // converting the whole sum.
    public Price getPriceToShow() {
        return getBasePriceToShow().add(new Price(getTips().getSecond()));
    }

    public Price getPriceToShowDiscounted() {
        return getPriceAfterVouchers().add(new Price(getTips().getSecond())).convert(mPayData.getCurrency());
    }

    public Price getPrice(){
        return mPrice;
    }

    public Price getNonDiscountablePrice() {
        return mPriceNonDiscountable;
    }

    public Price getVoucherPrice() {
        return mVoucherPrice;
    }

    // True if any ordering item is a PaymentItem whose menu item has the type serviceFee; items of
    // any other kind never count.
    public boolean includesServiceFee() {
        return mPayData.getOrderingItems().stream().anyMatch(orderedItem -> {
            if (orderedItem instanceof PaymentItem) {
                MenuItem menuItem = ((PaymentItem) orderedItem).getMenuItem();
                return menuItem != null && "serviceFee".equals(menuItem.getType());
            } else {
                return false;
            }
        });
    }

    // Linear search by code that returns null for a null code, before the currencies are loaded,
    // or when nothing matches.
    private NewCurrency findCurrencyByCode(String code) {
        if (mCurrencies != null && code != null) {
            for (NewCurrency currency : mCurrencies) {
                if (currency.getCode().equals(code)) {
                    return currency;
                }
            }
        }
        return null;
    }

    // The default currency is written to the pay data and also placed first in the list, ahead of
    // the additional currencies.
    private void initCurrencyData() {
        mCurrencies = new ArrayList<>();
        final NewCurrency defaultCurrency = PayOptions.getDefaultCurrency();
        mPayData.setCurrency(defaultCurrency);
        mCurrencies.add(defaultCurrency);
        mCurrencies.addAll(PayOptions.getAdditionalCurrencies());
    }

    // The module belongs to the active payment session repository, which shares it beyond this
    // model; this model only reads and writes it.
    public CheckoutViewModule getCheckoutData() {
        return mActivePSCRepository.getCheckoutData();
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public List<NewCurrency> getCurrencies() {
        return mCurrencies;
    }
    // Fiscal is always offered and the other types depend on function config flags. Fiscal with
    // NIP also needs a discountable price below 450, so 449.99 qualifies while 450 does not.
    public List<PayDataStorage.PrintType> getPrintTypes() {
        List<PayDataStorage.PrintType> printTypes = new ArrayList<>();

        printTypes.add(PayDataStorage.PrintType.PRINT_TYPE_FISCAL);

        if (FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)
                && getPrice().getOriginValue().compareTo(new BigDecimal(450)) < 0) {
            printTypes.add(PayDataStorage.PrintType.PRINT_TYPE_FISCAL_NIP);
        }

        if (FunctionConfig.isEnabled(FunctionConfig.PRINT_INVOICE)) {
            printTypes.add(PayDataStorage.PrintType.PRINT_TYPE_INVOICE);
        }

        if (FunctionConfig.isEnabled(FunctionConfig.PRINT_GASTRO_SERVICE)) {
            printTypes.add(PayDataStorage.PrintType.PRINT_TYPE_GASTRO_SERVICE);
        }

        if (FunctionConfig.isEnabled(FunctionConfig.PRINT_CATERING_SERVICE)) {
            printTypes.add(PayDataStorage.PrintType.PRINT_TYPE_CATERING_SERVICE);
        }

        if (FunctionConfig.isEnabled(FunctionConfig.PRINT_DIGITAL)) {
            printTypes.add(PayDataStorage.PrintType.PRINT_TYPE_DIGITAL);
        }

        return printTypes;
    }

    // Routes events by type; every case except closeInputFiscalSubscriberDialog also passes the
    // event on to the base class.
    @Override
    public boolean dispatch(@NonNull ViewModelEvent event) {
        switch (event.type) {
            case "checkoutDataChanged":
                updateCheckoutData(event);
                break;
            case "moveItemsBackFromBill":
                mPSContainer.moveAllItemsBackFromBill();
                break;
            case "checkoutAction":
                // The action type is the first data item, and only types listed in
                // checkoutInteractions fire the shared dialogShowEvent.
                Integer actionType = (Integer) event.getData(0);
                if (checkoutInteractions.contains(actionType)) {
                    dialogShowEvent.setValue(Unit.INSTANCE);
                }
                break;
            case "closeInputFiscalSubscriberDialog":
                closeInputFiscalSubscriberDialog(event);
                return true;
            default:
                break;
        }
        return super.dispatch(event);
    }

    // Reports the code, then drops the loyalty discounts and free items before redrawing.
    private void onLoyaltyRequestError(int error) {
        setErrorMessage(error);
        resetLoyaltyDiscounts();
        notifyDataSetChange();
    }

    // Loads the session's transactions in a coroutine and passes the one with the latest timestamp
    // to the callback, or null when the list is empty.
    public void getLastTransaction(@NonNull String paymentSessionId, @NonNull Function1<Transaction, Unit> callback){
        CoroutinesForJavaKt.<List<Transaction>>launch(continuation -> transactionsRepository.getTransactions(paymentSessionId, continuation),
                result -> {
                    callback.invoke(CollectionsKt.maxByOrNull(result, Transaction::getTimestamp));
                    return Unit.INSTANCE;
                });
    }
}
