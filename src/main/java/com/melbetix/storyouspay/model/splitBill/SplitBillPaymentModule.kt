/*
 * Runs the split-bill part of the payment screen. It binds a payment-method list, a discount
 * spinner and a person-count grid to a per-session checkout record kept in the checkouts
 * repository. initViews must run before initForPsc, which loads or creates that record and then
 * collects its database flow. Each emission rebuilds mSplitBillData and mCheckoutData and repaints
 * the views. User actions write to the repository, not to the views, so changes come back through
 * the flow; choosing an amount starts a payment and waits on the payment progress flow for its
 * result.
 */
package com.melbetix.storyouspay.model.splitBill

import android.view.View
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.checkout.CheckoutWithPayments
import com.melbetix.storyouspay.checkout.toPaymentSessionCheckoutData
import com.melbetix.storyouspay.checkout.toSplitBillData
import com.melbetix.storyouspay.extensions.disableFocusOnAllSpinners
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.fragments.PaymentFragment
import com.melbetix.storyouspay.fragments.adapters.SplitBillPaymentTypeAdapter
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.SplitPaymentCalculatorDialog
import com.melbetix.storyouspay.fragments.utils.PersonCountAdapter
import com.melbetix.storyouspay.fragments.utils.PersonCountRecyclerAdapterWrapper
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentSessionCheckoutData
import com.melbetix.storyouspay.model.paymentSession.payDataOf
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.viewModel.AdditionalBillItemsHelper
import com.melbetix.storyouspay.views.DiscountSpinner
import com.melbetix.viewmodel.events.ViewModelEvent
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Adapters and the spinner call back into this class through the three listener interfaces, and
 * every launch runs in the scope supplied by CoroutineProviderScope.
 */
class SplitBillPaymentModule(private val repProvider: IRepositoryProvider,dataService: DataService
) : SplitBillPaymentTypeAdapter.OnItemSelectedListener,
    DiscountSpinner.OnDiscountListener, PersonCountAdapter.ItemClickListener, CoroutineScope by CoroutineProviderScope() {


    private val loyaltyCont = dataService.loyaltyProgrammeContainer
    private val payExecCont = dataService.paymentExecutionContainer
    /**
     * Views and the fragment are held only weakly. The getters below use !!, so reading them after
     * the referent is cleared, or before initViews assigns them, throws.
     */
    private lateinit var _viewSwitcher: WeakReference<SplitBillViewHandler>
    private lateinit var _spinnerDiscount: WeakReference<DiscountSpinner>
    private lateinit var _fragment: WeakReference<PaymentFragment>
    private lateinit var _paymentTypeAdapter: WeakReference<SplitBillPaymentTypeAdapter>
    /**
     * Set to null in onDestroyView; every use goes through ?., so flow emissions arriving after
     * the view is gone skip the person-count grid.
     */
    private var personCountWrapper: PersonCountRecyclerAdapterWrapper? = null
    private val activePSCRepository = repProvider.activePSC
    private val paymentRepository = repProvider.payment
    internal val checkoutsRepository = repProvider.checkouts
    /**
     * Assigned by initNewPscSplitBill, by restoring an existing checkout, or by checkoutCollector.
     * Callbacks that can fire earlier check isInitialized first.
     */
    private lateinit var mSplitBillData: SplitBillData
    private lateinit var mCheckoutData: PaymentSessionCheckoutData
    lateinit var mPSContainer: PSContainer
    /**
     * Bill total before any discount; the discount spinner uses it as its base price.
     */
    private lateinit var mNonDiscountedPrice: Price
    /**
     * Holds the checkout-flow collector so a repeated initForPsc or onDestroyView can cancel it,
     * which keeps a second collector from running.
     */
    private var databaseFlowJob: Job? = null
    internal val deliveryRepository = repProvider.delivery

    private val fragment: PaymentFragment
        get() = _fragment.get()!!

    private val viewSwitcher: SplitBillViewHandler
        get() = _viewSwitcher.get()!!

    private val discountSpinner: DiscountSpinner
        get() = _spinnerDiscount.get()!!

    private val paymentTypeAdapter: SplitBillPaymentTypeAdapter
        get() = _paymentTypeAdapter.get()!!

    /**
     * Recomputed on every read: all PayOptions methods except the one looked up by code
     * "moveToHotel".
     */
    private val availableMethods: List<PaymentMethod>
        get() {
            return PayOptions.paymentMethods - PayOptions.getMethodByCode("moveToHotel")
        }

    private val isPaymentInProgress: Boolean
        get() = mSplitBillData.isPaymentInProgress

    fun initViews(
        view: View,
        activity: FragmentActivity,
        fragment: PaymentFragment,
        viewSwitcher: SplitBillViewHandler,
        smallTablet: Boolean
    ) {
        _fragment = WeakReference(fragment)
        _viewSwitcher = WeakReference(viewSwitcher)
        _spinnerDiscount = WeakReference(view.findViewById(R.id.checkoutDiscount))
        // Before any checkout exists, calculate(null) gives every method a null button value, so a
        // tap opens the calculator.
        val adapter = SplitBillPaymentTypeAdapter(view.context)
        adapter.setData(calculate(null))
        adapter.setListener(this)
        _paymentTypeAdapter = WeakReference(adapter)
        val methodsLv = view.findViewById<ListView>(R.id.listSplitBillPayType)
        methodsLv.adapter = paymentTypeAdapter
        // Must follow the adapter assignment, because the helper measures rows through
        // listView.adapter and does nothing without one.
        setListViewHeightBasedOnChildren(methodsLv)
        val personCountRecyclerView = view.findViewById<RecyclerView>(R.id.checkoutPersonCount)
        // Picks 4 grid columns on a small tablet and 5 otherwise.
        val colCount = if (smallTablet) SMALL_LAYOUT_COL else BIGGER_LAYOUT_COL
        val margin: Int = activity.resources.getDimensionPixelSize(
            R.dimen.person_count_checkout_btn_margin
        )
        personCountWrapper = PersonCountRecyclerAdapterWrapper(
            personCountRecyclerView, 2, colCount,MAX_PERSONS_COUNT, margin, this
        )

        discountSpinner.initViews(
            activity, this,
            activity.getString(R.string.no_discount),
            activity.getString(R.string.discount_custom_value),
            activity.getString(R.string.loyalty_discount)
        )
        discountSpinner.disableFocusOnAllSpinners()
    }

    /**
     * Runs as a coroutine. onInitFinish is called once the checkout is restored or created and the
     * collector is launched, not after the flow's first emission.
     */
    fun initForPsc(psc: PSContainer, onInitFinish: () -> Unit) {
        launch {
            mPSContainer = psc

            // The order lookup and the stored-checkout read both run on the IO dispatcher. A
            // discount is only predefined when the session has an order id and that order has
            // discountWithVat; it becomes a custom value discount.
            val (predefinedDiscount, existingCheckout) = withContext(getProvider().IO) {
                val orderDiscount = psc.paymentSession.orderProviderInfo?.orderId?.let { orderId ->
                    val order = deliveryRepository.getOrder(orderId)
                    order?.discountWithVat
                        ?.let {  Discount(Discount.Origin.CUSTOM, Discount.Type.VALUE, Price(it)) }
                }
                orderDiscount to checkoutsRepository.getCheckout(psc.paymentSessionCode)
            }

            val helper = AdditionalBillItemsHelper(
                repProvider.deviceConfig.getServiceFee(),
                repProvider.menu,
                repProvider.desk,
                loyaltyCont
            )
            // The split is based on pay data as updated by the helper, so the total includes
            // whatever items the helper adds, not only the raw session items.
            val payData = helper.updatePayData(psc.payDataOf(), this@SplitBillPaymentModule.mPSContainer)
            val totalPrice = payData.billItems.sumPrice

            if (existingCheckout == null) {
                initNewPscSplitBill(totalPrice!!, predefinedDiscount)
            } else {
                mNonDiscountedPrice = totalPrice!!

                mSplitBillData = existingCheckout.toSplitBillData()
                mCheckoutData = existingCheckout.toPaymentSessionCheckoutData()

                // A restored checkout keeps its own split state, but if its stored original amount
                // no longer matches the current total, the repository is told the new origin
                // price.
                if (mSplitBillData.originalAmount.originValue.compareTo(totalPrice.originValue) != 0) {
                    checkoutsRepository.updateOriginPrice(psc.paymentSessionCode, totalPrice.originValue)
                }
                fragment.emit("refreshSplitBill")
            }
            // Cancels any earlier collector before starting a new one for this session code.
            databaseFlowJob?.cancel()
            databaseFlowJob = launch {
                checkoutsRepository.getCheckoutFlow(psc.paymentSessionCode)
                    .cancellable()
                    .onEach { checkoutCollector(it) }.collect()
            }

            onInitFinish()
        }
    }

    /**
     * A null emission keeps the previous split data but still pushes it to the container and
     * repaints. The null tells repaintSplitBillUI to reinitialise the spinner and reselect the
     * stored discount.
     */
    private fun checkoutCollector(checkoutPayments: CheckoutWithPayments?) {
        checkoutPayments?.let {
            mSplitBillData = checkoutPayments.toSplitBillData()
            mCheckoutData = checkoutPayments.toPaymentSessionCheckoutData()
        }

        Timber.tag(TAG).i("State: $checkoutPayments")
        Timber.tag(TAG).i("Remaining price: ${mSplitBillData.amountRemaining}")

        mPSContainer.setSplitBillData(mSplitBillData)

        repaintSplitBillUI(checkoutPayments)
    }

    /**
     * Starts with person count 0 and stores the predefined discount in the checkout data.
     * addCheckoutAsync persists the record, and the flow started afterwards picks it up.
     */
    private fun initNewPscSplitBill(price: Price, discount: Discount?) {
        mSplitBillData = SplitBillData(price, discount)
        mCheckoutData = PaymentSessionCheckoutData()
        mPSContainer.setSplitBillData(mSplitBillData)
        mNonDiscountedPrice = price

        discountSpinner.initData(MAX_DISCOUNT, mNonDiscountedPrice)

        personCountWrapper?.selectCount(0)
        discount?.let {
            mCheckoutData.discountObject = it
        }

        //initialize checkout

        checkoutsRepository.addCheckoutAsync(mPSContainer.paymentSessionCode, mSplitBillData, mCheckoutData)
    }

    /**
     * Detaches the adapter listener and drops the view references. It also stops the collector so
     * later database changes no longer repaint.
     */
    fun onDestroyView() {
        paymentTypeAdapter.setListener(null)
        _viewSwitcher.clear()
        _paymentTypeAdapter.clear()
        _spinnerDiscount.clear()
        personCountWrapper = null
        databaseFlowJob?.cancel()
    }

    /**
     * The spinner is only re-synced from stored data when called with null. Every other control is
     * enabled, or the view switch locked, according to isPaymentInProgress.
     */
    private fun repaintSplitBillUI(checkoutPayments: CheckoutWithPayments?) {
        if (checkoutPayments == null) {
            if (!discountSpinner.isDataInitialized()) {
                discountSpinner.initData(MAX_DISCOUNT, mNonDiscountedPrice)
            }
            discountSpinner.forceSelectDiscount(mCheckoutData.discountObject)
        }
        discountSpinner.isEnabled = !isPaymentInProgress

        // A stored person count of 0 or 1 resets the grid to no selection instead of selecting it.
        if (mCheckoutData.personCount > 1) {
            personCountWrapper?.selectCount(mCheckoutData.personCount)
        } else {
            personCountWrapper?.reset()
        }
        personCountWrapper?.enable(!isPaymentInProgress)

        paymentTypeAdapter.setData(calculate(checkoutPayments))

        viewSwitcher.lockSwitch(isPaymentInProgress)
    }

    /**
     * Splits the remaining amount evenly among persons who have not paid yet. Example:
     * personsCount 4 with 1 payment gives personsLeft 3; a remaining 90 gives 30 per person. Each
     * method gets its own rounded price plus a rounding part. While more than one person is left,
     * the rounding is zero. For the last person it is rounded minus exact, so if roundPrice turns
     * 30.04 into 30.00 the rounding is −0.04. With personsCount 0 or no checkout, every method
     * gets null.
     */
    private fun calculate(checkoutPayments: CheckoutWithPayments?): List<Pair<PaymentMethod, Pair<Price, Price>?>> {
        val personsLeft = checkoutPayments?.checkout?.personsCount?.minus((checkoutPayments.payments.size)) ?: 0
        val price = if (checkoutPayments == null || checkoutPayments.checkout.personsCount == 0) null
                    else checkoutPayments.toSplitBillData()?.amountRemaining?.divide(max(personsLeft.toDouble(), 1.0))
        val methods: MutableList<Pair<PaymentMethod, Pair<Price, Price>?>> = ArrayList(availableMethods.size)

        for (method in availableMethods) {
            val priceForMethod = price?.getPriceForPaymentMethod(method)?.roundPrice

            methods += method to if (price == null || priceForMethod == null) null
            else Pair(priceForMethod, if (personsLeft > 1) Price.getZero() else priceForMethod.subtract(price))
        }

        return methods
    }

    /**
     * State 2 only repaints from stored data. Any other state discards the split, returning items
     * to the bill and deleting the checkout, unless a payment is in progress or no split exists.
     * The fragment receives the state change in all cases.
     */
    fun notifySplitBillVisibilityChanged(state: Int) {
        if (state == 2) {
            repaintSplitBillUI(null)
        } else if (::mSplitBillData.isInitialized && !mSplitBillData.isPaymentInProgress) {
            mPSContainer.moveAllItemsBackFromBill()
            checkoutsRepository.deleteCheckoutAsync(mPSContainer.paymentSessionCode)
        }
        fragment.emit(ViewModelEvent("splitBillStateChanged").addParam("state", state))
    }

    /**
     * Only writes the count to the repository; the grid and prices update when the flow emits the
     * changed checkout.
     */
    override fun onPersonCountClick(count: Int) {
        if (isPaymentInProgress) return

        launch {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Split Bill person count: $count")
            checkoutsRepository.updatePersonCount(mPSContainer.paymentSessionCode, count)
        }
    }

    override fun onPaymentSelected(method: PaymentMethod, buttonValue: Pair<Price, Price>?) {
        // Before the split bill exists, or once everything is paid, no payment is started.
        if (!::mSplitBillData.isInitialized || mSplitBillData.isPaidAll) return

        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Split Bill method: $method")
        if (buttonValue != null) {
            launch { amountSelected(method, buttonValue) }
        } else {
            val calculatorDialog = SplitPaymentCalculatorDialog.newInstance(
                mSplitBillData.amountRemaining,
                method,
                null
            )
            calculatorDialog.setListener { _, value, _ ->
                launch {
                    MelbetixLog.uiDialog("Dismiss calculator - selected: type:$method, value:$value")
                    amountSelected(method, Pair(value, Price.getZero()))
                    calculatorDialog.dialog?.dismiss()
                }
            }
            calculatorDialog.showNow(fragment.parentFragmentManager, "splitBillCalculator")
        }
    }

    /**
     * Builds the pay data for one split part and starts execution. It then suspends until the
     * progress flow reports a nonzero status for this paymentId; statuses from other payments are
     * ignored.
     */
    private suspend fun amountSelected(method: PaymentMethod, value: Pair<Price, Price>) {
        val storage = PayDataStorage(mPSContainer.paymentSessionCode).apply {
            isSplitPart = true
            finalPrice = value.first
            paymentMethod = (method)
            rounding = value.second
        }
        payExecCont.startPaymentExecution(mPSContainer, storage, emptyMap())

        val result = paymentRepository.paymentProgressFlow
            .first { it != null && it.second != 0 && it.first.paymentId == storage.paymentId}
        Timber.tag(TAG).i("Payment received result for ${storage.paymentId}")
        // Only status 1 counts as success and triggers ticket printing. Any other status is just
        // logged.
        if (result?.second != 1) {
            Timber.tag(TAG).e("Split bill payment failed, result: %s", result?.second)
        } else {
            handleTerminalTickets(result.first)
        }
        // Runs after success or failure alike: it re-posts the current ordering items so observers
        // refresh, then notifies the fragment.
        activePSCRepository.orderingItems.postValue(activePSCRepository.getOrderingItemsValue())

        fragment.emit(ViewModelEvent("splitBillAmountPaid"))
    }

    /**
     * The customer ticket is printed whenever present. The seller ticket is printed only while the
     * disableMerchantCardReceipt flag is off.
     */
    private fun handleTerminalTickets(payData: PayDataStorage) {
        payData.customerTerminalTicket?.let { fragment.emit("printTerminalTicket", it) }
        payData.sellerTerminalTicket?.let { ticket ->
            val ticketToPrint = if (FeatureFlagging
                    .isEnabled("disableMerchantCardReceipt")) null else ticket
            ticketToPrint?.let { fragment.emit("printTerminalTicket", it) }
        }
    }

    /**
     * Ignored before the split exists or while a payment runs. Otherwise the discount goes both to
     * the stored checkout and to the active session's checkout data.
     */
    override fun onDiscountSelected(discount: Discount) {
        if (!::mSplitBillData.isInitialized || isPaymentInProgress) {
            return
        }
        MelbetixLog.logUI(
            MelbetixLog.UiAction.LIST_ITEM,
            "Split bill discount: " + discount.value.originValue
        )
        checkoutsRepository.updateDiscountAsync(mPSContainer.paymentSessionCode, discount)
        activePSCRepository.checkoutData.setDiscount(discount)
    }

    companion object {
        private const val TAG = "Split bill"

        /**
         * Passed as the first argument of every discountSpinner.initData call.
         */
        private const val MAX_DISCOUNT = 95

        private const val BIGGER_LAYOUT_COL = 5
        private const val SMALL_LAYOUT_COL = 4

        /**
         * Passed to the person-count wrapper as its count limit.
         */
        private const val MAX_PERSONS_COUNT = 20

        /**
         * Sizes the list to show all its rows at once. Each row is measured with an unspecified
         * height, reusing the previous row view as the convert view. Example: 3 rows of 60 px with
         * a 1 px divider give 180 + 3 = 183 px.
         */
        private fun setListViewHeightBasedOnChildren(listView: ListView) {
            val listAdapter = listView.adapter ?: return

            val widthMS = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
            var totalHeight = 0
            var view: View? = null
            for (i in 0 until listAdapter.count) {
                view = listAdapter.getView(i, view, listView)
                view.measure(widthMS, View.MeasureSpec.UNSPECIFIED)
                totalHeight += view.measuredHeight
            }
            val params = listView.layoutParams
            params.height = totalHeight + listView.dividerHeight * (listAdapter.count)
            listView.layoutParams = params
        }
    }
}
