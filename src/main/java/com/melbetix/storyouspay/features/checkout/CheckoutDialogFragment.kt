/*
 * Runs the checkout dialog. It builds the discount, currency, payment-method, print-type, loyalty,
 * person-count and price views, then passes user choices to CheckoutDialogModel, either as
 * "checkoutDataChanged" events or as direct calls. A payment click starts the model's payment
 * process in a background coroutine. The shared checkoutLoadingOverlay flow blocks further clicks
 * until the payment view model's progress states turn it off again, and it also drives whether the
 * loading overlay is visible. Setup depends on the fragment lifecycle order: onCreate obtains the
 * view models, onCreateView inflates the binding, and onViewCreated sets up the widgets before it
 * attaches any observer that refreshes them.
 */
package com.melbetix.storyouspay.features.checkout

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.extensions.reattachObserver
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.daldenor_ui.createFiscalDialog
import com.melbetix.daldenor_ui.createVoucherDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.databinding.DialogCheckoutNewBinding
import com.melbetix.storyouspay.databinding.OverlayLoadingConstraintBinding
import com.melbetix.storyouspay.extensions.BIGDECIMAL_HUNDRED
import com.melbetix.storyouspay.extensions.disableFocusOnAllSpinners
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.spcProvider
import com.melbetix.storyouspay.features.FeaturesViewModel
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.fiscalization.FiscalizationViewModel
import com.melbetix.storyouspay.features.loyalty.LoyaltyViewModel
import com.melbetix.storyouspay.features.scanner.ScannerDialog
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.fragments.adapters.CurrencySelectSpinnerAdapter
import com.melbetix.storyouspay.fragments.adapters.SpinnerAdapter
import com.melbetix.storyouspay.fragments.dialogs.DataDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.InputFiscalSubscriberDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.MoveToRoomDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.InputFieldDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.TerminalProgressDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CheckoutCalculatorDialogBase
import com.melbetix.storyouspay.fragments.utils.PersonCountAdapter
import com.melbetix.storyouspay.fragments.utils.PersonCountRecyclerAdapterWrapper
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.BarcodeCollector
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.model.loyalty.LoyaltyCustomer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage.PrintType
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.paymentProcess.InvoiceNumberGetFailedDialog
import com.melbetix.storyouspay.paymentProcess.PaymentProcessViewModel
import com.melbetix.storyouspay.paymentProcess.STATE_FAILED
import com.melbetix.storyouspay.paymentProcess.STATE_GET_INVOICE_NUMBER_FAILED
import com.melbetix.storyouspay.paymentProcess.STATE_RUNNING
import com.melbetix.storyouspay.paymentProcess.STATE_SUCCESS
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.TabletInfo
import com.melbetix.storyouspay.utils.formatBase
import com.melbetix.storyouspay.viewModel.InputFiscalSubscriberDialogModel
import com.melbetix.storyouspay.views.LoyaltyProgrammeButton
import com.melbetix.storyouspay.views.DiscountSpinner
import com.melbetix.viewmodel.events.ViewModelEvent
import com.melbetix.viewmodel.view.ViewModelDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CheckoutDialogFragment : DataDialogFragment<CheckoutDialogFragment, CheckoutDialogModel>(),
  LoyaltyProgrammeButton.OnCodeSubmitListener, DiscountSpinner.OnDiscountListener{
  /**
   * These are lazy because requireContext only works once the fragment is attached. Touching any
   * of the three before onAttach throws IllegalStateException.
   */
  internal val fillPayData by lazy { FillPayDataUseCase(requireContext()) }
  internal val checkoutPayment by lazy { CheckoutPaymentUseCase(requireContext()) }
  internal val printBillPreview by lazy { PrintBillPreviewUseCase(requireContext().dataService.billContainer) }

  /**
   * The payment job is launched in this scope rather than in lifecycleScope, unlike the voucher
   * and print-preview jobs.
   */
  private val coroutineScopeProvider = CoroutineProviderScope()

  /**
   * Set in onCreateView. Any use before that throws UninitializedPropertyAccessException.
   */
  internal lateinit var binding: DialogCheckoutNewBinding

  /**
   * Created in onCreate. The dialog built in onCreateDialog offers every key event to it before
   * normal dispatch.
   */
  lateinit var barcodeCollector:BarcodeCollector

  /**
   * Becomes true on the first onStart, so the hide for a preselected payment method happens only
   * once and not on later restarts.
   */
  private var isInitiated:Boolean = false
  /**
   * Holds the discount state that was last animated. Because it starts false, the first switch to
   * a selected discount triggers the layout change.
   */
  private var mDiscountPreviouslySelected = false
  /**
   * Assigned in initPrintTypes. selectPrintType and updateUIPrintTypeSpinner both read it, so they
   * must not run before that.
   */
  private lateinit var mPrintAdapter: SpinnerAdapter<PrintType>

  /**
   * This is true while a payment is in progress. invokePaymentProcess sets it and rejects clicks
   * while it holds. onPaymentProgressStateChanged clears it on failure, two seconds after success,
   * or on a null state outside resume. The collector in onViewCreated turns it into overlay
   * visibility.
   */
  internal val checkoutLoadingOverlay = MutableStateFlow(false)
  /**
   * Each of these three jobs is checked or cancelled before a new one starts, so repeated taps
   * cannot run the same work twice at once.
   */
  private var checkoutPaymentJob: Job? = null
  private var printPreviewJob: Job? = null
  private var voucherCheckJob: Job? = null

  private lateinit var loyaltyViewModel: LoyaltyViewModel

  private lateinit var featuresViewModel: FeaturesViewModel
  private lateinit var fiscalizationViewModel: FiscalizationViewModel
  private lateinit var paymentViewModel: PaymentProcessViewModel

  /**
   * Bound in onCreateView to the same root as the checkout layout. getLoadingOverlay returns null
   * until then.
   */
  private var _overlayBinding: OverlayLoadingConstraintBinding? = null

  /**
   * When no model is present the limit falls back to DEFAULT_MAX_DISCOUNT, which is 0.
   */
  private val maxDiscount: Int
    get() = viewModel?.maxDiscountValue ?: DEFAULT_MAX_DISCOUNT

  /**
   * Gives the activity's payment dialogs this fragment's child manager, so they open inside the
   * checkout dialog. onDetach clears it again.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    (activity as? WaiterActivity)?.mPaymentDialogs?.setFragmentManager(childFragmentManager)
  }
  override fun onDetach() {
    (activity as? WaiterActivity)?.mPaymentDialogs?.setFragmentManager(null)
    super.onDetach()
  }

  override fun getLoadingOverlay(): View? = _overlayBinding?.overlay

  /**
   * Makes the base implementation public without changing what it does.
   */
  public override fun showLoadingOverlay(show: Boolean) = super.showLoadingOverlay(show)

  private fun isLowResLandscapeTablet() =
    TabletInfo.isFakeDensity && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

  /**
   * The currency list must not be null, because the !! throws on null. The first entry is always
   * selected. With fewer than two currencies the spinner is disabled and no listener is attached,
   * so a selection never reaches the model.
   */
  private fun initCurrencySpinner(mModelP: CheckoutDialogModel) {
    val mCurrencies = mModelP.currencies!!
    val mCurrencyAdapter = CurrencySelectSpinnerAdapter(
      activity,
      mCurrencies.toTypedArray()
    )
    binding.checkoutCurrencySpinner.adapter = mCurrencyAdapter
    binding.checkoutCurrencySpinner.setSelection(0)
    binding.checkoutCurrencySpinner.isEnabled = mCurrencies.size > 1
    if (!binding.checkoutCurrencySpinner.isEnabled)
      return
    binding.checkoutCurrencySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val currency = parent.getItemAtPosition(position) as NewCurrency
        MelbetixLog.uiListItem("Currency selected: ${currency.code}")
        // Only the currency code goes to the model, inside a "checkoutDataChanged" event.
        emit(ViewModelEvent("checkoutDataChanged").addParam("currency", currency.code))
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The four view models are scoped to this fragment, so they are created with it and shared by
    // every method here.
    ViewModelProvider(this).apply {
      loyaltyViewModel = this[LoyaltyViewModel::class.java]
      featuresViewModel = this[FeaturesViewModel::class.java]
      fiscalizationViewModel = this[FiscalizationViewModel::class.java]
      paymentViewModel = this[PaymentProcessViewModel::class.java]
    }

    lifecycleScope.launch {
      // The block starts each time the fragment reaches RESUMED and is cancelled when it leaves
      // that state.
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectResumedState(this@CheckoutDialogFragment)
      }
    }

    // While a terminal transaction runs, the progress dialog is opened and this dialog is shown
    // again, in case it was hidden for a preselected payment.
    requireContext().repProvider.terminal.isTransactionRunning.observe(this) { isTransactionRunning ->
      if (isTransactionRunning) {
        showDialog(
          TerminalProgressDialogFragment.newInstance(),
          "TerminalProgressDialog",
          true
        )
        dialog?.show()
      }
    }

    // Any emission from the model's shared event shows this dialog again.
    CheckoutDialogModel.dialogShowEvent.observe(this) { dialog?.show() }
    barcodeCollector = BarcodeCollector(this.requireContext())

    // The outer coroutine belongs to the payment view model's scope. The inner block still follows
    // this fragment's lifecycle and restarts on every STARTED.
    paymentViewModel.viewModelScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStartedState(this@CheckoutDialogFragment)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DialogCheckoutNewBinding.inflate(inflater, container, false)

    // Loyalty availability toggles the customer layout and the scan button (see
    // onLoyaltyEnabledStateChanged).
    loyaltyViewModel.loyaltyEnabledLive.observe(this) { onLoyaltyEnabledStateChanged(it) }
    _overlayBinding = OverlayLoadingConstraintBinding.bind(binding.root)

    // defaultFocusHighlightEnabled exists only from API 26 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      binding.root.defaultFocusHighlightEnabled = false

    binding.root.disableFocusOnAllSpinners()
    return binding.root
  }

  /**
   * Handles one payment progress state. A null state means nothing is running. On resume, the
   * overlay then stays only if the last terminal transaction for this paymentId succeeded.
   * Otherwise it is cleared. The method suspends during the success delay, so the collector in
   * onViewCreated takes the next state only after those two seconds.
   */
  internal suspend fun onPaymentProgressStateChanged(state: Pair<PayDataStorage, Int>?, viewModel: CheckoutDialogModel) {
    if (state == null) {
      if (viewModel.payData.isResume) {
        viewModel.getLastTransaction(viewModel.payData.paymentId) {
          checkoutLoadingOverlay.value = it?.state == TerminalTransactionInfo.PAYMENT_SUCCESS
        }
      } else {
        checkoutLoadingOverlay.value = false
      }
    } else {
      // The scanner is blocked only while the state is STATE_RUNNING. Every other state enables it
      // again.
      binding.imageButtonScan.isEnabled = state.second != STATE_RUNNING
      when (state.second) {
        STATE_GET_INVOICE_NUMBER_FAILED -> InvoiceNumberGetFailedDialog.newInstance().show(childFragmentManager, "invoiceNumberFailedDialog")
        STATE_FAILED -> {
          checkoutLoadingOverlay.value = false
          // A failed payment shows the dialog again, so the user can pick another method.
          dialog?.show()
        }
        STATE_SUCCESS -> {
          // The overlay stays for two seconds after success before it is removed.
          delay(2.toDuration(DurationUnit.SECONDS))
          checkoutLoadingOverlay.value = false
        }
      }
    }
  }

  /**
   * The scan button appears only when loyalty is enabled and the tablet reports a working camera.
   * If either is missing, it is gone.
   */
  private fun onLoyaltyEnabledStateChanged(enabled: Boolean) {
    binding.layoutLoyaltyCustomer.visibility = if (enabled) View.VISIBLE else View.GONE
    if (TabletInfo.hasWorkingCamera() && enabled) {
      binding.imageButtonScan.visibility = View.VISIBLE
    } else {
      binding.imageButtonScan.visibility = View.GONE
    }
  }

  /**
   * Runs on every change in fiscalization availability. The button starts disabled each time, and
   * any enabling is left to initVoucherCheck. The click listener is set again on each call.
   */
  private fun initVoucher(isFiscalizerAvailable: Boolean) {
    val showDaldenorFunctions = featuresViewModel.showDaldenorFunctions
    binding.voucherLabel.visibility = if (showDaldenorFunctions) View.VISIBLE else View.GONE
    binding.voucherButton.visibility = if (showDaldenorFunctions) View.VISIBLE else View.GONE
    binding.voucherButton.isEnabled = false

    withViewModel { viewModel ->
      val hasOrderUID = viewModel.getPSContainer().paymentSession.orderProviderInfo != null
      // A newer availability's check replaces an older one still running, so the older cannot finish last.
      voucherCheckJob?.cancel()
      voucherCheckJob = lifecycleScope.launch { initVoucherCheck(this@CheckoutDialogFragment, isFiscalizerAvailable, hasOrderUID) }
    }

    binding.voucherButton.setOnClickListener { openVoucherDialog() }
  }

  private fun updateLoyaltyCustomerViews(customer: LoyaltyCustomer?, freeProducts: List<PaymentItem>?) {
    if (customer != null) {
      //Show loyalty programme id and name of the customer
      binding.loyaltyProgrammeButton.showCustomerInfo(customer.customerId, customer.formattedName)
    } else {
      //Show loyalty image
      binding.loyaltyProgrammeButton.showCustomerImage()
    }
    // Each free product gets its own line. For example, two free items give two "loyalty_free"
    // lines. The view is hidden when the list is null or empty.
    val freeProductsString = StringBuilder()
    freeProducts?.forEach { freeProductsString.appendLine(getString(R.string.loyalty_free, it.title)) }
    binding.checkoutFreeItemsDescription.visibility = if(!freeProducts.isNullOrEmpty()) View.VISIBLE else View.GONE
    binding.checkoutFreeItemsDescription.text = freeProductsString
  }


  /**
   * If no model is present, nothing below runs, and the widgets keep their layout defaults.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val viewModel = viewModel ?: return

    // Restore checkout screen overlay state
    checkoutLoadingOverlay.value = viewModel.payData.isResume
    // Each tap opens a new scanner dialog. Its barcode goes into the loyalty code input.
    binding.imageButtonScan.setOnClickListener { _ ->
      val (dialog, dataObtained) = ScannerDialog.newInstance()
      dialog.show(childFragmentManager, null)
      dataObtained.observe(this) { barcode -> notifyScannedBarcode(barcode) }
    }

    binding.printBillPreview.setOnClickListener { printBillPreview(viewModel) }

    // The init calls must finish before the observers below. They set mPrintAdapter and the
    // spinners that onViewModelChange refreshes.
    initDiscountSpinner(viewModel)
    initCurrencySpinner(viewModel)
    initPaymentMethods()
    initPrintTypes(viewModel)
    initCustomerViews()
    initPersonCount()
    updatePriceViews()

    onViewCreated(this)

    // combine emits only after both flows have produced a value, and again on every change of
    // either. The progress state is ignored here and only the loading flag sets visibility.
    lifecycleScope.launch {
      paymentViewModel.progressStatesFlow
        .combine(checkoutLoadingOverlay) { state, isLoading -> state to isLoading }
        .collect { (_, isLoading) ->
          getLoadingOverlay()?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    lifecycleScope.launch  {
      paymentViewModel.progressStatesFlow
        .collect { status -> onPaymentProgressStateChanged(status, viewModel) }
    }

    // The model's discount is pushed into the spinner first, then the whole screen is refreshed.
    viewModel.checkoutData.discount.reattachObserver(this) {
      forceDiscountSelection(it)
      onViewModelChange()
    }
    viewModel.checkoutData.tipsLive.reattachObserver(this) { updatePriceViews() }

    binding.setDaldenorFiscalData.visibility = if (featuresViewModel.showDaldenorFunctions) View.VISIBLE else View.GONE
    // When daldeNor functions are shown but fiscalization is unavailable, payment methods and print
    // preview are disabled. Print preview also needs the preview permission.
    fiscalizationViewModel.isAvailableLive.reattachObserver(this) { fiscalizationAvailable ->

      if (fiscalizationAvailable) viewModel.initDaldenorData()

      // For example, with daldeNor functions shown and fiscalization unavailable, payment methods
      // and print preview are disabled. With daldeNor hidden, the flag is false and print preview
      // depends only on the permission.
      val showFailNotice = !fiscalizationAvailable && featuresViewModel.showDaldenorFunctions
      binding.setDaldenorFiscalData.isEnabled = fiscalizationAvailable
      binding.checkoutPaymentMethods.isEnabled = !showFailNotice
      binding.printBillPreview.isEnabled = !showFailNotice && viewModel.permissions.canPreviewPrint
      initVoucher(fiscalizationAvailable)
    }

    // The print type spinner and the daldeNor fiscal data button are mutually exclusive.
    binding.printType.visibility = if (!featuresViewModel.showDaldenorFunctions) View.VISIBLE else View.GONE

    binding.setDaldenorFiscalData.setOnClickListener { onDaldenorFiscalDataClick(viewModel) }

    // A preselected method starts at once with its stored long-click flag. onStart then hides the
    // dialog on the first start.
    if (viewModel.hasPreselectedPaymentMethod()) {
      val pm = viewModel.getPreselectPaymentMethod()
      onPaymentMethodClicked(pm, viewModel.getPreselectedLongClick())
    }
  }

  /**
   * Each tap builds a new fiscal dialog. Confirmed data goes to onFiscalDataConfirmed while this
   * fragment's lifecycle is active.
   */
  private fun onDaldenorFiscalDataClick(viewModel: CheckoutDialogModel) {
    val fiscalDialog = createFiscalDialog(viewModel.daldenorFiscalData, viewModel.isVoidReceiptAvailable)
    fiscalDialog.confirmedFiscalDataLive.observe(this) {
      onFiscalDataConfirmed(viewModel, it)
    }
    fiscalDialog.show(childFragmentManager, null)
  }

  override fun onStart() {
    super.onStart()
    withViewModel {
      dialog?.apply {
        if (it.hasPreselectedPaymentMethod() && !isInitiated) hide() //don't show dialog if we have preselected payment method
      }
      isInitiated = true
    }
  }

  /**
   * Clicks from the person count buttons come back through onPersonCountChanged.
   */
  private fun initPersonCount() {
    val buttonMarginPx =
      resources.getDimensionPixelSize(R.dimen.person_count_checkout_btn_margin)
    PersonCountRecyclerAdapterWrapper(
      binding.checkoutPersonCount.recyclerView,
      PERSON_COUNT_START,
      PERSON_COUNT_ROW,
      PERSON_COUNT_MAX,
      buttonMarginPx,
      object : PersonCountAdapter.ItemClickListener {
        override fun onPersonCountClick(personCount: Int) {
          this@CheckoutDialogFragment.onPersonCountChanged(personCount)
        }
      })

    // The person count row is always built, but hidden on low-density landscape tablets or when
    // the melbetixMini flag is on. Counts range from 1 to 15, five per row.
    binding.layoutPersonCount.visibility = if (isLowResLandscapeTablet() || FeatureFlagging.isEnabled(
        "melbetixMini")
    ) View.GONE else View.VISIBLE
  }

  /**
   * The count is written straight into checkoutData without sending an event.
   */
  private fun onPersonCountChanged(personCount: Int) {
    MelbetixLog.uiListItem("Number of guests selected: $personCount")
    withViewModel {
      it.checkoutData.customerCount = personCount
    }
  }

  /**
   * Taps are ignored while a previous preview job is still active. The button overlay is turned on
   * before the flow starts.
   */
  private fun printBillPreview(viewModel: CheckoutDialogModel) {
    if (printPreviewJob?.isActive == true) return
    binding.printBillPreview.showOverlay(true)
    printPreviewJob = lifecycleScope.launch {
      printBillPreviewFlow(viewModel, this@CheckoutDialogFragment)
    }
  }


  /**
   * This order lets the discount spinner and price views read the loyalty state that was just
   * refreshed. enableDiscountSpinner(false) can also call updatePriceViews, so prices may refresh
   * twice.
   */
  override fun onViewModelChange() {
    super.onViewModelChange()
    withViewModel {
      updateInputFiscalSubscriberDialog(it.inputFiscalSubscriberDialogModel)
      updateLoyaltyCustomerViews(it.loyaltyCustomer, it.benefitFreeItems)
      updateErrorMessage(it.consumeErrorMessage())
      updateDiscountSpinner(it)
      updatePriceViews()
      updateUIPrintTypeSpinner(it)
    }
  }

  /**
   * A non-null model opens the dialog only when none with that tag exists, so repeated refreshes
   * never stack copies. A null model dismisses it.
   */
  private fun updateInputFiscalSubscriberDialog(inputFiscalSubscriberDialogModel: InputFiscalSubscriberDialogModel?) {
    if (inputFiscalSubscriberDialogModel == null) {
      dismissDialog("inputFiscalSubscriberDialog", true)
    } else {
      if ((findDialogByTag("inputFiscalSubscriberDialog") == null) && viewModel != null) {
        showDialog(InputFiscalSubscriberDialogFragment.newInstance(inputFiscalSubscriberDialogModel), "inputFiscalSubscriberDialog", false)
      }
    }
  }

  /**
   * Called from model changes that can arrive without a view. The selection is set only when it
   * differs, and without animation.
   */
  private fun updateUIPrintTypeSpinner(viewModel: CheckoutDialogModel) {
    if (view == null) return
    val printType = viewModel.selectedPrintType
    val itemPosition = mPrintAdapter.getPosition(printType)
    if (binding.printType.selectedItemPosition != itemPosition) {
      binding.printType.setSelection(itemPosition, false)
    }
  }

  /**
   * Codes 1 to 3 each map to a loyalty message. Any other value, including 0, shows nothing.
   */
  private fun updateErrorMessage(errorMessage: Int) {
    val message = when (errorMessage) {
      1 -> getString(R.string.loyalty_customer_not_found)
      2 -> getString(R.string.loyalty_benefit_not_found)
      3 -> getString(R.string.loyalty_error_no_internet)
      else -> return
    }
    Toaster.showLong(requireContext(), message)
  }

  /**
   * When no loyalty customer is present, the spinner drops its loyalty data before its enabled
   * state and the price layout are updated.
   */
  private fun updateDiscountSpinner(viewModel: CheckoutDialogModel) {
    if (view == null) return
    if (viewModel.loyaltyCustomer == null) {
      // no customer => no providers
      binding.checkoutDiscount.clearLoyaltyCustomerData()
    }
    val enableDiscount = viewModel.shouldEnableDiscount()
    enableDiscountSpinner(enableDiscount)

    animateDiscountChange(viewModel.checkoutData.isDiscountSelected())
  }

  /**
   * Both branches differ only in order. On resume, the restored selection is made before the
   * listener exists. Otherwise the listener is set first, so the last saved type can reach the
   * model and be saved again.
   */
  private fun initPrintTypes(viewModel: CheckoutDialogModel) {
    mPrintAdapter = createPrintAdapter(requireContext(), viewModel)
    binding.printType.adapter = mPrintAdapter
    // On resume, restore previous print type selection
    if (viewModel.payData.isResume) {
      selectPrintType(binding.printType, viewModel.payData.printType)
      // Set listener after restoring a print type selection
      binding.printType.onItemSelectedListener = OnPrintTypeSelectedListener()
    } else {
      // Set print type to last selected
      binding.printType.onItemSelectedListener = OnPrintTypeSelectedListener()
      selectPrintType(
        binding.printType, requireContext().spcProvider.lastCheckoutPrintType.getLastSelectedPrintType()
      )
    }
  }

  /**
   * Only a position above -1 is applied. A null or unknown print type leaves the current selection
   * unchanged.
   */
  private fun selectPrintType(spinner: Spinner, printType: PrintType?) {
    val printTypeToSelect = mPrintAdapter.getPosition(printType)
    if (printTypeToSelect > -1) {
      spinner.setSelection(printTypeToSelect, false)
    }
  }

  private fun createPrintAdapter(context: Context, viewModel: CheckoutDialogModel): SpinnerAdapter<PrintType> {
    val printTypes = viewModel.printTypes
    return PrintTypeAdapter(context, printTypes)
  }

  /**
   * A digital receipt changes the label to a red bold notice. Every other type shows the normal
   * grey label.
   */
  private inner class OnPrintTypeSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
      val printType = parent.getItemAtPosition(position) as PrintType
      MelbetixLog.uiListItem("Selected print type: ${printType.name}")

      val digitalReceipt = printType == PrintType.PRINT_TYPE_DIGITAL
      binding.printLabel.setText(if (digitalReceipt) R.string.digital_print_info else R.string.print)
      binding.printLabel.setTextColor(resources.getColor(if (digitalReceipt) R.color.red else R.color.grey_text))
      binding.printLabel.setTypeface(
        Typeface.DEFAULT,
        if (digitalReceipt) Typeface.BOLD else Typeface.NORMAL
      )

      // A fiscal NIP selection asks for the NIP number instead of being emitted. It is never saved
      // as the last print type, so it is never restored.
      if (printType == PrintType.PRINT_TYPE_FISCAL_NIP) {
        showNipInputDialog()
      } else {
        emit(ViewModelEvent("checkoutDataChanged").addParam("printType", printType))
        requireContext().spcProvider.lastCheckoutPrintType.setLastSelectedPrintType(printType)
      }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
  }

  /**
   * The fragment is passed as the discount listener, so selections return through
   * onDiscountSelected.
   */
  private fun initDiscountSpinner(viewModel: CheckoutDialogModel) {
    binding.checkoutDiscount.init(
      activity, maxDiscount, viewModel.priceToShow, this,
      getString(R.string.no_discount),
      getString(R.string.discount_custom_value),
      getString(R.string.loyalty_discount)
    )
    enableDiscountSpinner(viewModel.shouldEnableDiscount())
  }

  /**
   * Disabling also refreshes the prices, because the displayed discount may no longer apply.
   */
  private fun enableDiscountSpinner(enable: Boolean) {
    binding.checkoutDiscount.isEnabled = enable
    if (!enable) {
      updatePriceViews()
    }
  }

  private fun initPaymentMethods() {
    binding.checkoutPaymentMethods.paymentMethods = PayOptions.paymentMethods
    binding.checkoutPaymentMethods.onMethodClick = {
      MelbetixLog.uiButton("Checkout button clicked: ${it.code}")
      onPaymentMethodClicked(it, false)
    }
    // Returning true consumes the long click, so no normal click follows it.
    binding.checkoutPaymentMethods.onMethodLongClick = {
      MelbetixLog.uiButton("Checkout button LONG clicked: ${it.code}")
      onPaymentMethodClicked(it, true)
      true
    }
  }

  /**
   * A hotel-room method always opens the room dialog, even on a long click. If the loyalty input
   * has focus, the first tap only clears it and shows a toast, so paying takes another tap.
   */
  private fun onPaymentMethodClicked(method: PaymentMethod, longClick: Boolean) {
    if (method.isType("moveToHotel")) {
      showHotelRoomsDialog(method)
    } else {
      if (binding.loyaltyProgrammeButton.hasFocus()) {
        binding.loyaltyProgrammeButton.clearFocus()
        Toaster.showShort(requireContext(),getString(R.string.checkout_payment_method_loyalty_confirmation))
      } else {
        invokePaymentProcess(method, longClick)
      }
    }
  }

  /**
   * The flag is set to true synchronously before the launch, so a second tap rejects at once. The
   * payment runs on Dispatchers.Default.
   */
  internal fun invokePaymentProcess(paymentMethod: PaymentMethod, longClick: Boolean) {
    val vm = viewModel ?: return
    if (checkoutLoadingOverlay.value) return
    if(checkoutPaymentJob?.isActive == true) return
    checkoutLoadingOverlay.value = true
    checkoutPaymentJob = coroutineScopeProvider.launch(Dispatchers.Default) {
      vm.runPaymentProcess(
        this@CheckoutDialogFragment,
        paymentMethod,
        longClick
      )
    }
  }

  /**
   * Copies the current bill items into a new list for the room dialog. The callback receives the
   * chosen method.
   */
  private fun showHotelRoomsDialog(method: PaymentMethod) {
    withViewModel { viewModel ->
      val fragment = MoveToRoomDialogFragment.create(
        viewModel.getPSContainer(),
        ArrayList(viewModel.payData.billItems.values),
        viewModel.checkoutData.discountValue,
        viewModel.payData.billId,
        RoomMoveCallback(viewModel, this, method)
      )
      fragment.show(childFragmentManager, "moveToRoomDialogFragment")
    }
  }

  /**
   * In ordering mode, the bill items are moved back before the close event is sent.
   */
  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    if (SubSaleFragment.SaleMode.ORDERING == viewModel?.saleMode) {
      emit(ViewModelEvent("moveItemsBackFromBill"))
    }
    emit(ViewModelEvent("closeCheckoutDialog"))
  }

  private fun initCustomerViews() {
    binding.loyaltyProgrammeButton.onCodeSubmitListener = this
    // The loyalty input type follows the "loyaltyAlphaNumericKeys" flag.
    binding.loyaltyProgrammeButton.setInputType(FeatureFlagging.isEnabled("loyaltyAlphaNumericKeys"))
  }

  /**
   * Shows the original and discounted prices, plus fee and tip notes when there are any. The
   * "displayPrice" event always carries the discounted price.
   */
  private fun updatePriceViews() {
    withViewModel { model ->
      binding.originalPriceAmount.text = model.priceToShow.formattedPrice()
      binding.checkoutPriceAmount.text = model.priceToShowDiscounted.formattedPrice()
      val additionalLinesText = getAdditionalLinesText(model)
      binding.textPriceAdditionalInfo.visibility = if (additionalLinesText.isNotBlank()) View.VISIBLE else View.GONE
      binding.textPriceAdditionalInfo.text = additionalLinesText
      emit(
        ViewModelEvent("displayPrice")
          .setData(model.priceToShowDiscounted)
      )
    }
  }

  /**
   * The service fee rate is multiplied by 100 before formatting, so 0.10 becomes 10. A newline
   * separates the two notes only when both are present.
   */
  private fun getAdditionalLinesText(viewModel: CheckoutDialogModel): CharSequence = buildString {
    if (viewModel.includesServiceFee()) {
      append(
        getString(
          R.string.service_fee_price_included,
          viewModel.serviceFeeRate.multiply(BIGDECIMAL_HUNDRED).toDouble().formatBase()
        )
      )
    }
    if (viewModel.includesTips()) {
      if (isNotEmpty()) {
        append('\n')
      }
      append(
        getString(
          R.string.tips_price_included,
          viewModel.tips.first.toDouble().formatBase()
        )
      )
    }
  }

  /**
   * The button shows a loading state until the model's loyalty check reports back.
   */
  override fun onCodeSubmitClicked(value: String) {
    MelbetixLog.uiInput("Loyalty ID: $value")
    withViewModel {
      binding.loyaltyProgrammeButton.showCustomerLoading()
      it.verifyLoyalty(value, loyaltyViewModel)
    }
  }

  override fun onDiscountSelected(discount: Discount) {
    MelbetixLog.uiListItem("Discount selected: ${discount.value.formattedPrice()}")
    // Throws if no model is present, because of the !!.
    viewModel!!.checkoutData.setDiscount(discount)
  }


  /**
   * Asks for a numeric NIP and hands the entered text to the model.
   */
  private fun showNipInputDialog() {
    val viewModel = viewModel ?: return
    val title = requireContext().getString(R.string.dialog_title_nip)
    InputFieldDialogFragment.newInstance(title, InputType.TYPE_CLASS_NUMBER) {
      viewModel.nipInputEntered(it)
    }.show(childFragmentManager, "NipInputDialog")
  }

  private fun forceDiscountSelection(discount: Discount?) {
    binding.checkoutDiscount.forceSelectDiscount(discount)
  }

  /**
   * Acts only when the discount state actually changes. A discount right-aligns the price and
   * shows priceGroup. Without one, the price is centred and priceGroup is gone.
   */
  private fun animateDiscountChange(discountSelected: Boolean) {
    if (mDiscountPreviouslySelected != discountSelected) {
      binding.checkoutPriceAmount.gravity = (Gravity.CENTER_VERTICAL
          or if (discountSelected) Gravity.END else Gravity.CENTER_HORIZONTAL)

      //mark as updated now, since we will animate change to views
      mDiscountPreviouslySelected = discountSelected
      val constraintSet = ConstraintSet()
      constraintSet.clone(binding.checkoutLayout)


      constraintSet.setVisibility(
        R.id.priceGroup,
        if (discountSelected) View.VISIBLE else View.GONE
      )
      // show motion
      constraintSet.applyTo(binding.checkoutLayout)
    }
  }

  /**
   * If the barcode collector returns true, the key event is consumed and never reaches the dialog.
   * Touching outside does not cancel the dialog.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return object : Dialog(requireActivity(), theme) {
      override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return barcodeCollector.dispatch(event) || super.dispatchKeyEvent(event)
      }
    }.apply { setCanceledOnTouchOutside(false) }
  }


  internal fun notifyScannedBarcode(barcode: String) {
    binding.loyaltyProgrammeButton.inputCode(barcode)
  }

  /**
   * The calculator dialog is looked up first in this fragment's child manager, then in the
   * activity's manager. dismissAllowingStateLoss also works after state has been saved.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    var calculatorDialog: DialogFragment? =  childFragmentManager.findFragmentByTag(CheckoutCalculatorDialogBase.TAG) as DialogFragment?
    if (calculatorDialog == null) {
      calculatorDialog =  requireActivity().supportFragmentManager.findFragmentByTag(CheckoutCalculatorDialogBase.TAG) as DialogFragment?
    }
    if (calculatorDialog != null) {
      calculatorDialog.dismissAllowingStateLoss()
    }
  }

  override fun onCreateBodyView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedInstanceState: Bundle?
  ) {
    // Not needed, we have custom layout
  }

  /**
   * If the voucher cannot be applied, it is reset and an error toast appears. Otherwise the dialog
   * opens with the current voucher, and its confirmation goes to onVoucherConfirmed.
   */
  private fun openVoucherDialog() {
    val vm = viewModel ?: return
    if (!vm.canApplyDaldenorVoucher()) {
      vm.resetDaldenorVoucher()
      Toaster.showLong(requireContext(), R.string.daldenor_voucher_multiple_vat_error)
      return
    }

    val voucherDialog = createVoucherDialog(vm.daldenorVoucher)
    voucherDialog.confirmedVoucherLive.observe(this) { onVoucherConfirmed(vm, it) }
    voucherDialog.show(childFragmentManager, null)
  }

  companion object {
    const val DIALOG_TAG  = "CheckoutDialogFragment"

    /**
     * The base factory's result is cast to this type, which fails if it returns anything else.
     */
    @JvmStatic
    fun newInstance(model: CheckoutDialogModel) = ViewModelDialogFragment.newInstance(
      CheckoutDialogFragment::class.java, model
    ) as CheckoutDialogFragment

    /**
     * These give three rows of person count buttons.
     */
    private const val PERSON_COUNT_START = 1
    private const val PERSON_COUNT_ROW = 5
    private const val PERSON_COUNT_MAX = 15
    private const val DEFAULT_MAX_DISCOUNT = 0

    /**
     * Every access returns a Timber tree tagged "Checkout dialog".
     */
    internal val timber get() = Timber.tag("Checkout dialog")
  }
}
