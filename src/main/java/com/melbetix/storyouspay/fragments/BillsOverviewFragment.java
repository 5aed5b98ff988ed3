/*
 * Shows a paged list of paid bills beside a detail panel for the one selected, and offers reprint,
 * refund, reopen, payment-method and person-count changes and country-specific invoice prints for
 * that bill. Bills arrive page by page through DataRequest calls. Picking a row or searching hands
 * the bill to the view models, and each model change ends in onViewModelChange, which syncs the
 * dialogs and repaints the panel through repaint and repaintButtons. Refund, reopen and
 * bill-detail progress LiveData for the shown bill are merged into one mediator that drives the
 * loading overlays. Reopening a bill chains three asynchronous steps and stops at the first error.
 */
package com.melbetix.storyouspay.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.melbetix.bills.api.BillWithItems;
import com.melbetix.commonutils.extensions.LiveDataKt;
import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.daldenor.model.receipt.FiscalData;
import com.melbetix.daldenor_ui.DaldenorUIKt;
import com.melbetix.daldenor_ui.dialogs.DaldenorPaidInvoiceDialog;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.api.model.ErrorResponse;
import com.melbetix.storyouspay.billOverview.BillItemAdapter;
import com.melbetix.storyouspay.billOverview.BillsViewModel;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.connectivity.ServerResponse;
import com.melbetix.storyouspay.databinding.FragmentBillOverviewBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.extensions.ImmersiveViewExtensionsKt;
import com.melbetix.storyouspay.extensions.Result;
import com.melbetix.storyouspay.features.FeaturesProvider;
import com.melbetix.storyouspay.features.daldenor.DaldenorResetBillIdSequenceDialog;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig;
import com.melbetix.storyouspay.features.fiscalization.FiscalizationViewModel;
import com.melbetix.storyouspay.features.fiscalization.FiscalizerKt;
import com.melbetix.storyouspay.features.printing.printPreview.PrintPreviewDialog;
import com.melbetix.storyouspay.fragments.adapters.BillAdapter;
import com.melbetix.storyouspay.fragments.dialogs.AlertDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.InputFiscalSubscriberDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.RefundDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.TerminalProgressDialogFragment;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.BillCollection;
import com.melbetix.storyouspay.model.Merchant;
import com.melbetix.storyouspay.model.ModelMappersKt;
import com.melbetix.storyouspay.model.PaymentBill;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.BillContainer;
import com.melbetix.storyouspay.services.containers.DataContainer;
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.utils.Continuation;
import com.melbetix.storyouspay.utils.SimpleOperation;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.ThemeHelper;
import com.melbetix.storyouspay.viewModel.AlertDialogModel;
import com.melbetix.storyouspay.viewModel.BillsOverviewModel;
import com.melbetix.storyouspay.viewModel.InputFiscalSubscriberDialogModel;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class BillsOverviewFragment extends AppContextFragment<BillsOverviewFragment, BillsOverviewModel> {

    /**
     * Shortest trimmed search text the search button accepts; shorter input only shows a toast
     * that quotes this value.
     */
    private static final int MIN_BILL_IDENTIFIER_LEN = 12;

    /**
     * Bill shown in the detail panel. repaint sets it together with mBillForPrintAgain, so both
     * usually point to the same object, and the button handlers read it when they fire, not when
     * they are wired.
     */
    private PaymentBill mSelectedBill;

    private BillsViewModel viewModel;

    private ArrayAdapter<PaymentMethod> mPaymentTypeAdapter;
    private Spinner spinnerPaymentType;
    private Spinner personCountSpinner;
    private ArrayAdapter<String> mPerCountAdapter;

    /**
     * Child 0 of the list switcher is shown while the first page loads and child 1 holds the list.
     * The detail switcher likewise shows child 0 when no bill is painted and child 1 for a painted
     * bill.
     */
    private ViewSwitcher mBillsListSwitcher;
    private ViewSwitcher mBillDetailSwitcher;

    private LoadingButton reprintButton;
    /**
     * Bill the reprint button prints; repaint also attaches the print merchant to it.
     */
    private PaymentBill mBillForPrintAgain;

    private LoadingButton printInvoice;
    private LoadingButton printFiscalBill;
    private LoadingButton printGastroInvoice;
    private LoadingButton printCateringInvoice;
    private LoadingButton printNonFiscalInvoice;
    private BillAdapter mBillAdapter;
    private View errorView;
    /**
     * True from the moment the scroll listener asks for a page until that page's response or
     * failure arrives, so only one next-page request runs at a time.
     */
    private boolean mIsLoadingNextPage;
    /**
     * Page number to request next. loadBills resets it to 0, and each response replaces it with
     * the collection's next page; a value of 0 or below stops further paging.
     */
    private int mNextPage;
    private NestedScrollView scrollView;
    private RecyclerView billItemsRecyclerView;
    /**
     * Created with the fragment, so it outlives each view; onDestroyView detaches it from the old
     * RecyclerView.
     */
    private final BillItemAdapter billItemAdapter = new BillItemAdapter();
    private LoadingButton refundButton;
    private LoadingButton reopenBillButton;
    private FragmentBillOverviewBinding binding;
    private FeaturesProvider featuresProvider;
    private FiscalizationViewModel fiscalizationViewModel;
    /**
     * Emits whether any observed refund, reopen or bill-detail request is still loading; its
     * sources are the LiveData kept in observedReopenData.
     */
    private final MediatorLiveData<Boolean> reopenMediator = new MediatorLiveData<>();
    /**
     * Sources currently added to reopenMediator. repaintButtons uses them to detach the old ones
     * when another bill is shown, and addRefundLiveData uses them to skip duplicates.
     */
    private final List<LiveData<?>> observedReopenData = new ArrayList<>();
    /**
     * Chooses which button the mediator's loading state marks: true puts the overlay on refund and
     * disables reopen, false does the reverse.
     */
    private boolean isSimpleRefundRunning = false;

    private boolean isLoadingNextPage() {
        return mIsLoadingNextPage;
    }

    private void setLoadingNextPage(boolean isLoadingNextPage) {
        this.mIsLoadingNextPage = isLoadingNextPage;
    }

    private int getNextPage() {
        return mNextPage;
    }

    private void setNextPage(int page) {
        this.mNextPage = page;
    }

    /**
     * Example: after a response whose next page is 3 this returns true; a next page of 0 makes the
     * scroll listener stop asking.
     */
    private boolean canLoadNextPage() {
        return mNextPage > 0;
    }

    public static BillsOverviewFragment newInstance() {
        return new BillsOverviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BillsViewModel is scoped to this fragment and holds selection, permissions and reopen
        // progress; getViewModel returns the base class's model, which may be null, hence the
        // checks.
        this.viewModel = new ViewModelProvider(this).get(BillsViewModel.class);
        if (getViewModel() != null)
            getViewModel().getErrorMessage().observe(this, this::showErrorMessage);

        // Observed with the fragment's lifecycle rather than the view's, so it can fire before
        // onViewCreated has found the switcher.
        reopenMediator.observe(this, isLoading -> {
            if (mBillDetailSwitcher == null) {
                // The view may not be created yet
                return;
            }
            // The button whose action runs gets the overlay and the other one is disabled, so
            // refund and reopen can't overlap on the same bill.
            if (isSimpleRefundRunning) {
                mBillDetailSwitcher.findViewById(R.id.reopenBill).setEnabled(!isLoading);
                ((LoadingButton) mBillDetailSwitcher.findViewById(R.id.boRefund)).showOverlay(isLoading);
            } else {
                ((LoadingButton) mBillDetailSwitcher.findViewById(R.id.reopenBill)).showOverlay(isLoading);
                mBillDetailSwitcher.findViewById(R.id.boRefund).setEnabled(!isLoading);
            }
        });
        featuresProvider = KoinJavaComponent.get(FeaturesProvider.class);
        fiscalizationViewModel = new ViewModelProvider(this).get(FiscalizationViewModel.class);

        // Shows the terminal progress dialog whenever a terminal transaction starts; a false value
        // is ignored here and does not dismiss it.
        ContextExtensionsKt.getRepProvider(requireContext())
                .getTerminal()
                .isTransactionRunning()
                .observe(this, isRunning -> {
                    if (isRunning) {
                        showDialog(TerminalProgressDialogFragment.Companion.newInstance(),"TerminalProgressDialog", true);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The error dialog observer lives only between onResume and onPause, so these alerts
        // appear only while the fragment is in the foreground; observing again on resume delivers
        // the latest model.
        if(getViewModel() != null)
            getViewModel().getErrorDialogModelLive().observe(this, model -> updateCommonAlertDialog(model, "error"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getViewModel() != null)
            getViewModel().getErrorDialogModelLive().removeObservers(this);
    }

    private void showErrorMessage(Integer id) {
        // 0 means there is nothing to show. 1 maps to the try-again text and any other id to the
        // generic error text; the model is notified after the toast.
        if(id == 0) return;

        final int stringId = id==1 ? R.string.error_try_again : R.string.unknown_error;
        Toaster.showLong(requireContext(), stringId);

        if(getViewModel() != null)
            getViewModel().notifyErrorMessageShown();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The adapter keeps this copy, and the later clear and add calls in fillPaymentMethods
        // change it rather than the list PayOptions returns.
        List<PaymentMethod> list = new ArrayList<>(PayOptions.getAllPaymentMethods());
        mPaymentTypeAdapter = new ArrayAdapter<PaymentMethod>(context,
                                                              R.layout.spinner_view,
                                                              list) {
            // The closed spinner shows the method inside the paid_by_method sentence, while
            // drop-down rows show only the translated title.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                PaymentMethod item = getItem(position);
                if (view instanceof TextView && item != null) {
                    final String titleTranslation = TranslationsKt.titleTranslation(item, context);
                    ((TextView) view).setText(context.getString(R.string.paid_by_method, titleTranslation));
                }

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                if (view instanceof TextView) {
                    PaymentMethod item = getItem(position);

                    if (item != null) {
                        ((TextView) view).setText(TranslationsKt.titleTranslation(item, context));
                    }
                }

                return view;
            }
        };
        String[] personCntArray = context.getResources().getStringArray(R.array.person_count_array);
        mPerCountAdapter = new ArrayAdapter<String>(context,
                                                    R.layout.spinner_view,
                                                    personCntArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int index = Math.min(position, 6); // 6+ is the last item
                View view = super.getView(index, convertView, parent);
                // The closed view wraps the array entry in the person_cnt string; drop-down rows
                // keep the plain entry.
                if (view instanceof TextView) {
                    ((TextView) view).setText(context.getString(R.string.person_cnt, getItem(index)));
                }
                return view;
            }
        };

        mBillAdapter = new BillAdapter(getContext());

        mPaymentTypeAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
        mPerCountAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept for onViewCreated, which reads the overlays and the search views
        // from it.
        binding = FragmentBillOverviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before the view goes away lets the long-lived billItemAdapter drop
        // its link to the old RecyclerView.
        if (billItemsRecyclerView != null) {
            billItemsRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOverlay(binding.overlay.overlayFragment);
        setLoadingOverlay(binding.appContextOverlay.getRoot());

        // When the error layout is already visible, none of the list or detail views are wired and
        // no load starts.
        if (view.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE) return;

        mBillsListSwitcher = view.findViewById(R.id.bills_list_switcher);
        mBillDetailSwitcher = view.findViewById(R.id.bill_detail_switcher);

        spinnerPaymentType = mBillDetailSwitcher.findViewById(R.id.boPaymentType);
        personCountSpinner = mBillDetailSwitcher.findViewById(R.id.boPersonCount);

        reprintButton = mBillDetailSwitcher.findViewById(R.id.boRepeatPrint);
        printInvoice = mBillDetailSwitcher.findViewById(R.id.printInvoice);
        refundButton = mBillDetailSwitcher.findViewById(R.id.boRefund);
        reopenBillButton = mBillDetailSwitcher.findViewById(R.id.reopenBill);

        printFiscalBill = mBillDetailSwitcher.findViewById(R.id.printFiscal);
        printGastroInvoice = mBillDetailSwitcher.findViewById(R.id.printGastro);
        printCateringInvoice = mBillDetailSwitcher.findViewById(R.id.printCatering);
        printNonFiscalInvoice = mBillDetailSwitcher.findViewById(R.id.printNonFiscalInvoice);

        ImmersiveViewExtensionsKt.disableFocusOnAllSpinners(mBillDetailSwitcher);

        ListView billsListView = view.findViewById(R.id.bills_list_view);
        // The click stores the bill in both view models; the panel is later repainted from the
        // base model's selected bill in onViewModelChange.
        billsListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (position == AdapterView.INVALID_POSITION)
                return;

            PaymentBill selectedBill = (PaymentBill) mBillAdapter.getItem(position);
            viewModel.setSelectedBill(selectedBill);
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Bill selected " + selectedBill.getBillIdentifier());
            withViewModel((m) -> m.selectedBill(selectedBill));
        });
        billsListView.setOnScrollListener(new OnScrollListener());
        billsListView.setAdapter(mBillAdapter);

        binding.billIdSearchButton.setOnClickListener((view1) -> {
            String searchText = binding.billIdSearchText.getText().toString();
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Bill search for " + searchText);
            // The length check ignores surrounding whitespace, but searchBill receives the raw
            // input; for example, 11 characters padded with spaces are still rejected.
            if (searchText.trim().length() < MIN_BILL_IDENTIFIER_LEN) {
                String error = getString(R.string.bill_overview_search_min_length, MIN_BILL_IDENTIFIER_LEN);
                Toaster.showLong(requireActivity(), error, (toast) -> {
                    // Moves the toast to the top of the screen, offset down by toast_y_offset.
                    toast.setGravity(Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.toast_y_offset));
                    return Unit.INSTANCE;
                });
                return;
            }

            withViewModel((m) -> m.searchBill(searchText));
            // Unselect selected bill since we are going to load a new one
            billsListView.setItemChecked(AdapterView.INVALID_POSITION, true);
        });

        scrollView = view.findViewById(R.id.detailScrollView);

        billItemsRecyclerView = view.findViewById(R.id.billItems);
        DividerSpaceItemDecoration decoration = new DividerSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.recycler_inner_offset), 0);
        billItemsRecyclerView.addItemDecoration(decoration);
        billItemsRecyclerView.setAdapter(this.billItemAdapter);

        // mBillForPrintAgain is read at click time, so the reprint targets the bill that was
        // painted most recently.
        reprintButton.setOnClickListener(v -> printBill(mBillForPrintAgain));
        refundButton.setOnClickListener(v -> {
            withViewModel(m -> {
                // Progress is shown on the refund button while the refund runs
                isSimpleRefundRunning = true;
                // The flag is set before the LiveData joins the mediator, because addSource can
                // deliver the current loading value at once, and that first value must already
                // mark the refund button.
                final LiveData<Result<String>> resultLiveData = addRefundLiveData(m.openRefundDialog(mSelectedBill.getPaymentBillId(), false, false));
                // Waits for the first result that is no longer loading, then clears the flag so
                // later mediator values mark the reopen button again.
                LiveDataKt.awaitForJava(resultLiveData,
                        (r) -> !r.isLoading(),
                        (ignored) -> {
                            isSimpleRefundRunning = false;
                            return null;
                        });
            });
        });
        // Starts the reopen chain for the selected bill; its progress shows on the reopen button
        // because isSimpleRefundRunning stays false.
        reopenBillButton.setOnClickListener((btn) -> reopenBillStart(mSelectedBill.getBillIdentifier(), mSelectedBill.getPaymentBillId()));

        printFiscalBill.setOnClickListener((v) -> withViewModel(BillsOverviewModel::printFiscalBill));
        // Each invoice-style button opens the fiscal subscriber dialog with its own print type.
        // The first argument is true for printInvoice and false for the non-fiscal invoice, while
        // gastro and catering pass the negation of the bill's isFiscalized.
        printInvoice.setOnClickListener(v -> withViewModel(m -> m.createInputFiscalSubscriberDialog(true, PayDataStorage.PrintType.PRINT_TYPE_INVOICE)));
        printGastroInvoice.setOnClickListener(v -> withViewModel(m -> m.createInputFiscalSubscriberDialog(!mSelectedBill.isFiscalized(), PayDataStorage.PrintType.PRINT_TYPE_GASTRO_SERVICE)));
        printCateringInvoice.setOnClickListener(v -> withViewModel(m -> m.createInputFiscalSubscriberDialog(!mSelectedBill.isFiscalized(), PayDataStorage.PrintType.PRINT_TYPE_CATERING_SERVICE)));
        printNonFiscalInvoice.setOnClickListener(v -> withViewModel(m -> m.createInputFiscalSubscriberDialog(false, PayDataStorage.PrintType.PRINT_TYPE_INVOICE)));

        spinnerPaymentType.setAdapter(mPaymentTypeAdapter);
        personCountSpinner.setAdapter(mPerCountAdapter);

        errorView = view.findViewById(R.id.error_layout);

        AppCompatButton buttonPayInvoice = view.findViewById(R.id.button_pay_invoice);
        // The pay-invoice button appears only when the view model enables Daldenor functions, and
        // its enabled state follows fiscalization availability for the life of this view.
        buttonPayInvoice.setVisibility(viewModel.getShowDaldenorFunctions() ? View.VISIBLE : View.GONE);
        // Opening it with nulls gives the dialog no invoice data and no preselected payment
        // method.
        buttonPayInvoice.setOnClickListener(v -> showDaldenorPayInvoiceDialog(null, null));
        fiscalizationViewModel.isAvailableLive().observe(getViewLifecycleOwner(), buttonPayInvoice::setEnabled);

        onViewCreated(this);
        // Starts from page 0, with both switchers on their first child until the response arrives.
        loadBills();

        // Once the fiscalizer lookup finishes, setups that require Slovak fiscalization may get
        // the bill-id sequence reset dialog. The builder can throw IllegalStateException, which is
        // only logged; the fiscalizer and throwable are not used here.
        FiscalizerKt.withAvailableFiscalizer(requireContext(), (fiscalizer, throwable) -> {
            if(featuresProvider.isSlovakianFiscalizationRequired()) {
                try {
                    new DaldenorResetBillIdSequenceDialog.Builder(requireContext())
                            .showIfNecessary(getChildFragmentManager(), null);
                } catch (IllegalStateException e) {
                    Timber.e(e, "Could not check billId sequence");
                }
            }
            return Unit.INSTANCE;
        });

        // Handle Daldenor invoices for later payment
        new Handler().postDelayed(this::checkDaldenorInvoicePaymentResume, 500);

        // If the model already holds a refund dialog model, the dialog is shown again 500 ms later
        // on the main thread, like the pending invoice check posted above.
        if(getViewModel() != null && getViewModel().getRefundDialogModel() != null) {
            new Handler().postDelayed(this::showRefundDialog, 500);
        }
    }

    @Override
    public void onViewModelChange() {
        // Model changes can arrive while the fragment is detached; in that case nothing is
        // touched.
        if (!isAdded()) return;
        super.onViewModelChange();

        if(getViewModel() == null)
            return;

        showLoader(getViewModel().isLoading());

        // The refund dialog mirrors the model. A null model dismisses it, and a non-null one shows
        // it only when no dialog with that tag exists, so repeated changes don't stack copies.
        if(getViewModel().getRefundDialogModel() == null)
            dismissDialog(RefundDialogFragment.TAG, true);
        else if(findDialogByTag(RefundDialogFragment.TAG) == null) {
            showRefundDialog();
        }

        checkDaldenorInvoicePaymentResume();

        // show fiscal subscriber popup here
        updateInputFiscalSubscriberDialog(getViewModel().getInputFiscalSubscriberDialogModel());

        // A null selected bill makes repaint fall back to the empty detail child.
        repaint(getViewModel().getSelectedBill());
    }

    /**
     * getAndClearDaldenorInvoiceData consumes the pending invoice. The dialog therefore opens once,
     * although this runs both after view creation and on every model change.
     */
    private void checkDaldenorInvoicePaymentResume() {
        Pair<FiscalData, String> fiscalData = null;
        if(getViewModel() != null)
            fiscalData = getViewModel().getAndClearDaldenorInvoiceData();

        if(fiscalData != null)
            showDaldenorPayInvoiceDialog(fiscalData.getFirst(), fiscalData.getSecond());
    }

    private void showDaldenorPayInvoiceDialog(FiscalData invoiceData, String defaultCode) {
        // The names come from the same list that later resolves the confirmed name, so first
        // always finds a match; if two methods share a name, the first one wins.
        List<PaymentMethod> paymentMethods = PayOptions.getPaymentMethods();
        String[] paymentMethodsNames = CollectionsKt.map(paymentMethods, PaymentMethod::getName).toArray(new String[0]);
        // A null or unmatched defaultCode leaves defaultMethod null, and the dialog then gets no
        // preselected name.
        PaymentMethod defaultMethod = CollectionsKt.firstOrNull(paymentMethods, it -> it.getCode().equals(defaultCode));

        final DaldenorPaidInvoiceDialog dialog = DaldenorUIKt.createInvoiceDialog(invoiceData, paymentMethodsNames, defaultMethod != null ? defaultMethod.getName() : null);
        // Observed with the view lifecycle, so a confirmation that arrives after the view is gone
        // is not delivered.
        dialog.getConfirmedInvoiceDataLive().observe(getViewLifecycleOwner(), pair -> {
            PaymentMethod selectedMethod = CollectionsKt.first(paymentMethods, it -> it.getName().equals(pair.getSecond()));

            withViewModel(m -> {
                m.daldenorPayInvoice(pair.getFirst(), selectedMethod);
            });
        });
        dialog.show(getChildFragmentManager(), "paidInvoiceDialog");
    }

    private void showRefundDialog() {
        // Reads the model's refund dialog model when the call runs; for the delayed call from
        // onViewCreated, that is 500 ms after the check.
        showDialog(RefundDialogFragment.newInstance(getViewModel().getRefundDialogModel()), RefundDialogFragment.TAG, false);
    }

    private void printBill(PaymentBill bill) {
        // A null bill, as before any bill has been painted, does nothing.
        if (bill == null) return;

        BillContainer billService = ContextExtensionsKt.getDataService(getContext()).getBillContainer();

        // The overlay goes on before the request, and ReprintViewResponseHandler clears it on
        // success or failure.
        reprintButton.showOverlay(true);
        ReprintViewResponseHandler handler = new ReprintViewResponseHandler(this);
        handler.setAlertTexts(getString(R.string.repeated_print), getString(R.string.print_failed_2))
                .setPositiveAlertReaction(R.string.repeat, (dialog, which) -> {
                    reprintButton.showOverlay(true);
                    billService.reprintBill(handler.failedTask, handler);
                })
                .setNegativeAlertReaction(R.string.understand, (dialog, which) -> dialog.cancel());

        billService.reprintBill(bill, handler);
    }

    /**
     * Loads first page of bills. Shows bills view.
     */
    private void loadBills() {
        mBillsListSwitcher.setDisplayedChild(0);
        mBillDetailSwitcher.setDisplayedChild(0);
        setNextPage(0);
        DataRequest request = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.GET_BILLS);
        request.setParam("page", getNextPage());

        ViewResponseHandler<BillCollection, ServerResponse> handler = new ViewResponseHandler<BillCollection, ServerResponse>(this) {
            @Override
            public void onSuccessResponse(BillCollection billCollection) {
                // A null collection or a detached fragment is handled like a failed response, with
                // the inline error view.
                if (billCollection != null && BillsOverviewFragment.this.isAdded()) {
                    BillsOverviewFragment.this.showLoader(false);
                    BillsOverviewFragment.this.mBillsListSwitcher.setDisplayedChild(1);
                    // The last argument tells the adapter whether the page came from cache, which
                    // is judged by a non-null cached time.
                    mBillAdapter.addPage(billCollection.getBills(), billCollection.getPage(), billCollection.getCachedWhen()!=null);
                    mBillAdapter.notifyDataSetChanged();
                    BillsOverviewFragment.this.setNextPage(billCollection.getNextPage());

                    // A successful retry after showError hides the error view and brings the list
                    // back.
                    if (errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                        mBillsListSwitcher.setVisibility(View.VISIBLE);
                    }
                } else showError();
            }

            @Override
            protected void onFailResponse(ServerResponse result) {
                // The handler's alert is turned off so that a failure shows only the inline error
                // view with its try-again button.
                setShowAlert(false);
                showError();
            }
        };
        request.setViewResponseHandler(handler);
        sendRequest(request);
    }

    /**
     * Loads next page of bills.
     */
    private void getNextBills() {
        DataRequest request = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.GET_BILLS);
        request.setParam("page", getNextPage());


        // Unlike loadBills, this handler gets no controller and shows no loader; a failure is
        // reported through the view model's alert dialog model instead.
        ViewResponseHandler<BillCollection, ServerResponse> handler = new ViewResponseHandler<BillCollection, ServerResponse>(null) {
            @Override
            public void onSuccessResponse(BillCollection billCollection) {
                // The flag is cleared before the checks, so a null collection or a detached
                // fragment still lets the next idle scroll try again.
                BillsOverviewFragment.this.setLoadingNextPage(false);
                if (billCollection != null && BillsOverviewFragment.this.isAdded()) {
                    mBillAdapter.addPage(billCollection.getBills(), billCollection.getPage(), billCollection.getCachedWhen()!=null);
                    BillsOverviewFragment.this.setNextPage(billCollection.getNextPage());
                }
            }

            @Override
            protected void onFailResponse(ServerResponse result) {
                super.onFailResponse(result);
                BillsOverviewFragment.this.setLoadingNextPage(false);
                withViewModel(m -> m.createAlertDialogModel(
                        requireContext().getString(R.string.internet_connection_failed),
                        requireContext().getString(R.string.load_bill_error_message),
                        null
                ));
            }
        };
        request.setViewResponseHandler(handler);
        sendRequest(request);
    }

    private void showError() {
        // INVISIBLE keeps the list's space in the layout while the error view is shown.
        mBillsListSwitcher.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        // Try again shows the loader and restarts from page 0.
        errorView.findViewById(R.id.try_again_button).setOnClickListener(v -> {
            showLoader(true);
            loadBills();
        });
        showLoader(false);
    }

    private void showBillPrintDetailDialog(PaymentBill mSelectedBill) {

        PrintPreviewDialog dialog;

        // Bills with a fiscal subscriber open the preview with a different mode value than bills
        // without one.
        if (mSelectedBill.getFiscalSubscriber() != null) {
            dialog = PrintPreviewDialog.newInstance(7, mSelectedBill);
        } else {

            dialog = PrintPreviewDialog.newInstance(2, mSelectedBill);

        }

        dialog.show(getChildFragmentManager(), null);
    }

    private void repaint(final PaymentBill bill) {
        // Unless there is a bill, the fragment is added and a model exists, the panel falls back
        // to its empty child 0 and nothing else is updated.
        if (bill == null || !isAdded() || getViewModel() == null) {
            mBillDetailSwitcher.setDisplayedChild(0);
            return;
        }

        // Each newly painted bill starts scrolled to the top.
        scrollView.scrollTo(0, 0);

        // Pushes the possibly changed bill back into its list row.
        mBillAdapter.updateBill(bill);
        mBillAdapter.notifyDataSetChanged();

        // Both fields get the same object, so the setMerchant call below also sets the merchant on
        // mSelectedBill.
        mBillForPrintAgain = bill;
        mSelectedBill = bill;

        Merchant merchant = this.getViewModel().getMerchant();
        if (merchant != null) {
            mBillForPrintAgain.setMerchant(ModelMappersKt.toPrintMerchant(merchant));
        }

        String fiscalNotification = getBillType(bill);
        TextView billType = mBillDetailSwitcher.findViewById(R.id.boBillType);
        billType.setText(fiscalNotification);
        // A null type hides the label, and only Polish setups produce a text.
        ViewKt.setVisible(billType, fiscalNotification != null);

        ((TextView) mBillDetailSwitcher.findViewById(R.id.boBillId)).setText(bill.getBillIdentifier());

        View billDetailLayout = mBillDetailSwitcher.findViewById(R.id.boBillPrintDetail);

        // The whole print-detail block is hidden unless SHOW_BILL_PRINT_VIEW is on; when it is on,
        // a tap opens the preview for this bill.
        if (FunctionConfig.isEnabled(FunctionConfig.SHOW_BILL_PRINT_VIEW)) {
            billDetailLayout.setVisibility(View.VISIBLE);
            billDetailLayout.setOnClickListener((view1) -> {
                showBillPrintDetailDialog(bill);
            });
        } else {
            billDetailLayout.setVisibility(View.GONE);
        }


        ((TextView) mBillDetailSwitcher.findViewById(R.id.boWaiterName)).setText(bill.getWaiter());
        repaintDate(bill);
        repaintDesk(bill);
        ((TextView) mBillDetailSwitcher.findViewById(R.id.boDiscountPercentCount)).setText(String.format(Locale.US, "%.0f%%", idealDiscount(bill)));
        ((TextView) mBillDetailSwitcher.findViewById(R.id.boDiscountTotalSumCrown)).setText(bill.getFormattedDiscount());
        ((TextView) mBillDetailSwitcher.findViewById(R.id.boTips)).setText(new Price(bill.getTips()).formattedPrice());
        // Tips are shown only when positive. The discount percent from idealDiscount is printed
        // without decimals, so 20.0 becomes "20%".
        mBillDetailSwitcher.findViewById(R.id.boTipsLayout).setVisibility(bill.getTips() > 0? View.VISIBLE : View.GONE);

        ((TextView) mBillDetailSwitcher.findViewById(R.id.boInvoiceId)).setText(bill.getInvoiceInfo() != null? bill.getInvoiceInfo().getInvoiceNumber() : "");
        // The invoice number is empty without invoice info, and the row is shown only for invoice
        // bills.
        mBillDetailSwitcher.findViewById(R.id.boInvoiceLayout).setVisibility(bill.isInvoice()? View.VISIBLE : View.GONE);

        mBillDetailSwitcher.findViewById(R.id.boVatIdLayout).setVisibility(bill.hasVatId()? View.VISIBLE : View.GONE);
        ((TextView) mBillDetailSwitcher.findViewById(R.id.boVatId)).setText(bill.getData().getCustomer() != null ? bill.getData().getCustomer().getVatNumber() : "");

        // Detaching the listener covers selections made right here; a callback delivered later is
        // filtered by the position check inside mOnPersonCountSelected.
        personCountSpinner.setOnItemSelectedListener(null);
        if (bill.getPersonCount() != null) {
            int perCountIdx = getPositionForPersonCount(bill.getPersonCount());
            // A null person count leaves the spinner on its previous position.
            personCountSpinner.setSelection(perCountIdx);
        }
        // Refunded bills keep the person count read-only.
        personCountSpinner.setEnabled(!bill.isRefunded());
        personCountSpinner.setOnItemSelectedListener(mOnPersonCountSelected);


        ((TextView) mBillDetailSwitcher.findViewById(R.id.boTotalSum)).setText(bill.getFinalPrice(true).formattedPrice());

        // Items are repainted before the switch to child 1, and the buttons after it.
        repaintBillItems(bill);

        mBillDetailSwitcher.setDisplayedChild(1);

        repaintButtons(bill);
    }

    private String getBillType(PaymentBill bill) {
        // For Polish bills, an invoice wins over a VAT id and either wins over plain fiscal; other
        // countries get null and no label.
        if (!FunctionConfig.isPoland()) {
            return null;
        }
        if (bill.isInvoice()) {
            return getContext().getString(R.string.print_type_invoice);
        }
        if (bill.hasVatId()) {
            return getContext().getString(R.string.print_type_print_with_nip);
        }

        return getContext().getString(R.string.print_type_fiscal);
    }

    private void repaintDate(PaymentBill bill) {
        String date = null;
        String time = null;
        try {
            // The created string is parsed with the YMDHMS_Prague formatter and shown in the
            // device's short date and time styles. On a ParseException both parts stay null and
            // the label reads "null null".
            Date _parsedDateTime = ExtensionsKt.YMDHMS_Prague().parse(bill.getCreated());
            date = DateFormat.getDateInstance(DateFormat.SHORT).format(_parsedDateTime);
            time = DateFormat.getTimeInstance(DateFormat.SHORT).format(_parsedDateTime);
        } catch (ParseException e) {
            MelbetixLog.get().error(TAG + " repaint", e);
        }
        ((TextView) mBillDetailSwitcher.findViewById(R.id.boBillDate)).setText(String.format("%s %s", date, time));
    }

    private void repaintDesk(PaymentBill bill) {
        // The desk code is painted only in landscape, and only when the layout has the deskCode
        // view.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        TextView deskColor = mBillDetailSwitcher.findViewById(R.id.deskCode);
        if (deskColor == null) {
            return;
        }

        if (bill.isRefunded()) {
            deskColor.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.refunded_item_background_activated));
        } else {
            int color = bill.getDesk().getDeskColor();
            // A desk color of 0 is replaced by the theme's defaultDeskColor attribute, and
            // refunded bills use the refunded background whatever their desk color.
            deskColor.setBackgroundColor(color == 0? ThemeHelper.resolveAttributeResId(requireContext(), R.attr.defaultDeskColor, true) : color);
        }
        deskColor.setText(bill.getDesk().getCode());
    }

    private void repaintBillItems(PaymentBill bill) {
        // The adapter's own list is refilled in place and then fully redrawn.
        billItemAdapter.getItems().clear();
        billItemAdapter.getItems().addAll(bill.getItems());
        billItemAdapter.notifyDataSetChanged();
    }

    private boolean shouldEnablePaymentTypeSpinner(PaymentBill bill, boolean userRefundPermissions) {
        // All four must hold: the bill is not refunded, it has no transaction id, the user has the
        // permission, and its method is choosable from POS.
        return !bill.isRefunded() &&
               bill.getTransactionId() == null &&
               userRefundPermissions &&
               bill.getPaymentMethod().getChoosableFromPos();
    }

    private void repaintButtons(PaymentBill bill) {
        final boolean isPoland = FunctionConfig.isPoland();
        // A bill counts as fiscalized here when either the bill or local fiscalization says so;
        // refunded or fiscalized bills block the fiscal print actions.
        boolean isFiscalized =  bill.isFiscalized() || bill.isLocalFiscalized();

        boolean prohibitedFiscalActions = bill.isRefunded() || isFiscalized;
        boolean userCanRefundBills = viewModel.getPermissions().getCanRefundBills();

        // Payment type chooser
        spinnerPaymentType.setOnItemSelectedListener(null);
        // The listener stays detached during setSelection so that painting doesn't send a payment
        // change, and it is reattached only when the spinner is enabled.
        final boolean paymentTypeSpinnerEnabled = shouldEnablePaymentTypeSpinner(bill, viewModel.getPermissions().getCanChangePaymentMethod());
        int index = fillPaymentMethods(bill.getPaymentMethod());
        spinnerPaymentType.setSelection(index);
        spinnerPaymentType.setEnabled(paymentTypeSpinnerEnabled);
        if (paymentTypeSpinnerEnabled) {
            spinnerPaymentType.setOnItemSelectedListener(onPaymentMethodSelected);
        }

        // Every action button starts disabled. Refund, reopen, reprint and the print buttons are
        // enabled only in the fiscalizer callback below, once the lookup returns.
        for (LoadingButton button : new LoadingButton[]{refundButton, reopenBillButton, reprintButton, printInvoice, printFiscalBill, printGastroInvoice, printCateringInvoice, printNonFiscalInvoice}) {
            button.setEnabled(false);
        }

        mBillDetailSwitcher.findViewById(R.id.boRefundNotification).setVisibility(bill.isRefunded() ? View.VISIBLE : View.GONE);

        boolean nonfiscalReprint = FeatureFlagging.INSTANCE.isEnabled("polandAllowNonfiscalCopy");
        // Example: with polandAllowNonfiscalCopy on, a fiscalized receipt that is not an invoice
        // gets the reprint button in Poland, while a fiscalized invoice does not.
        boolean isNonFiscalReprint = nonfiscalReprint && bill.isFiscalized() && !bill.isInvoice();

        reprintButton.showOverlay(false);
        // Outside Poland, reprint is visible for every bill that is not refunded.
        ViewKt.setVisible(reprintButton, !bill.isRefunded() && (!isPoland || isNonFiscalReprint));

        printInvoice.showOverlay(getViewModel().isInvoicePrintRunning());
        if (isPoland) {
            // Invoice that is not fiscalized yet
            boolean fiscalFailedInvoiceReprint = bill.isInvoice() && !prohibitedFiscalActions && FeatureFlagging.INSTANCE.isEnabled("plAllowReprintFailedFiscal");

            printFiscalBill.showOverlay(getViewModel().isFiscalPrintRunning());
            // Fiscal print is offered for a non-invoice bill that is neither refunded nor
            // fiscalized, with plAllowReprintFailedFiscal on. The invoice, gastro and catering
            // prints need an invoice in that same state plus their own function switch.
            ViewKt.setVisible(printFiscalBill, !prohibitedFiscalActions && !bill.isInvoice() && FeatureFlagging.INSTANCE.isEnabled("plAllowReprintFailedFiscal"));

            ViewKt.setVisible(printInvoice, fiscalFailedInvoiceReprint && FunctionConfig.isEnabled(FunctionConfig.PRINT_INVOICE));

            boolean gastroServiceVisible = fiscalFailedInvoiceReprint && FunctionConfig.isEnabled(FunctionConfig.PRINT_GASTRO_SERVICE);
            printGastroInvoice.showOverlay(getViewModel().isPrintingGastro());
            ViewKt.setVisible(printGastroInvoice, gastroServiceVisible);

            boolean cateringServiceVisible = fiscalFailedInvoiceReprint && FunctionConfig.isEnabled(FunctionConfig.PRINT_CATERING_SERVICE);
            printCateringInvoice.showOverlay(getViewModel().isPrintingCatering());
            ViewKt.setVisible(printCateringInvoice, cateringServiceVisible);

            // nonfiscalInvoiceVisible is true only for a fiscalized, unrefunded invoice with
            // polandAllowNonfiscalCopy and PRINT_INVOICE on. For example, such an invoice makes
            // canPrintNonFiscalInvoice false, so the button shows.
            boolean canPrintNonFiscalInvoice = !(bill.isInvoice() && !bill.isRefunded() && isFiscalized);
            boolean nonfiscalInvoiceVisible = nonfiscalReprint && !canPrintNonFiscalInvoice && FunctionConfig.isEnabled(FunctionConfig.PRINT_INVOICE);
            printNonFiscalInvoice.showOverlay(getViewModel().isInvoicePrintRunning());
            ViewKt.setVisible(printNonFiscalInvoice, nonfiscalInvoiceVisible);
        } else {
            // Outside Poland only the invoice print is set here, visible in Latin-country setups;
            // the other print buttons keep the visibility they already had.
            boolean printInvoiceVisible = FunctionConfig.isLatinCountry();
            ViewKt.setVisible(printInvoice, printInvoiceVisible);
        }

        // Detach the sources observed for the previously shown bill
        for(LiveData<?> source: observedReopenData)
            reopenMediator.removeSource(source);
        observedReopenData.clear();
        // The mediator is rebuilt for this bill from reopen progress, bill-detail loading and
        // refund progress, keyed by identifier or payment bill id; addRefundLiveData skips a null
        // source.
        addRefundLiveData(viewModel.getReopenProgress(bill.getBillIdentifier()));
        addRefundLiveData(viewModel.getBillDetailLive(bill.getBillIdentifier()));
        withViewModel((m -> addRefundLiveData(m.getRefundProgress(bill.getPaymentBillId()))));

        FiscalizerKt.withAvailableFiscalizer(requireContext(), (fiscalizer, throwable) -> {
            // The callback can arrive after the fragment is detached; the buttons then stay
            // disabled.
            if(!isAdded())
                return Unit.INSTANCE;

            FiscalConfig config = fiscalizer == null? null : fiscalizer.getConfig();
            // Fiscal actions count as available when the fiscalizer's config has a Slovak part
            // with SK_FISCAL on, or a Croatian part with Croatian fiscalization enabled. A null
            // fiscalizer or config means they are unavailable.
            boolean fiscalAvailable = config != null && ((config.getSkConfig() != null && FunctionConfig.isEnabled(FunctionConfig.SK_FISCAL)) || (config.getHrConfig() != null && viewModel.isCroatianFiscalizationEnabled()));

            boolean isNonFiscalMerchant = viewModel.isNonFiscalMerchant();
            // Refund is shown for bills that are not refunded and are either not fiscalized,
            // fiscalized with fiscal actions available, or owned by a non-fiscal merchant. For
            // example, a fiscalized bill without a fiscalizer config is hidden unless the merchant
            // is non-fiscal.
            boolean refundVisible = !bill.isRefunded() && (isFiscalized && fiscalAvailable || !isFiscalized || isNonFiscalMerchant);
            boolean fiscalizationError = throwable != null;

            // Refund and the print buttons share fiscalButtonsEnabled, so printing also needs the
            // refund permission. Refund must also pass the Daldenor rules, and the print buttons
            // are off for Daldenor bills.
            boolean refundEnabled = fiscalButtonsEnabled(userCanRefundBills, bill.isRefunded(), fiscalizationError) && isDaldenorRefundEnabled(bill);
            boolean printFiscalButtonEnabled = fiscalButtonsEnabled(userCanRefundBills, bill.isRefunded(), fiscalizationError) && !isDaldenorBill(bill);
            boolean userCanPrint = viewModel.getPermissions().getCanPrintBillsFromOverview() && !fiscalizationError;

            refundButton.showOverlay(false);
            refundButton.setEnabled(refundEnabled);
            ViewKt.setVisible(refundButton, refundVisible);

            reopenBillButton.showOverlay(false);
            // Same logic as refundButton but also needs Sale enabled
            reopenBillButton.setEnabled(refundButton.isEnabled() && viewModel.isSaleEnabled() && viewModel.getPermissions().getCanReturnToTable() && !fiscalizationError);
            // Reopen copies the refund button's visibility, and its enabled state was read from
            // the refund button just set above, so these lines must keep their order.
            reopenBillButton.setVisibility(refundButton.getVisibility());

            // Reprint needs the print permission, at least one item and no fiscalizer error.
            reprintButton.setEnabled(userCanPrint && !bill.getItems().isEmpty() && !fiscalizationError);

            for (LoadingButton button : new LoadingButton[]{printInvoice, printFiscalBill, printGastroInvoice, printCateringInvoice, printNonFiscalInvoice}) {
                button.setEnabled(printFiscalButtonEnabled);
            }

            return Unit.INSTANCE;
        });
    }

    private <T> LiveData<Result<T>> addRefundLiveData(LiveData<Result<T>> liveData) {
        // Each LiveData joins the mediator once, and its results are reduced to their loading
        // flag. The argument is returned unchanged, null included, so callers can wrap the call
        // that creates it.
        if(liveData != null && !observedReopenData.contains(liveData)) {
            observedReopenData.add(liveData);
            reopenMediator.addSource(liveData, (result) -> reopenMediator.setValue(result.isLoading()));
        }
        return liveData;
    }

    /**
     * Step one loads the bill detail, and its data is what the later steps refund and reopen.
     */
    private void reopenBillStart(String billId, String paymentBillId) {
        // Load the bill detail first
        awaitReopenStepResult((ignored) -> viewModel.loadBillDetail(billId),
                (billDetail) -> reopenBillRefund(paymentBillId, billDetail.getData()));
    }

    private void reopenBillRefund(String paymentBillId, BillWithItems bill) {
        // Refund the whole bill
        withViewModel(m -> {
            awaitReopenStepResult((ignored) -> m.openRefundDialog(paymentBillId, true, false),
                    (ignored) -> reopenBillFinish(bill));
        });
    }

    private void reopenBillFinish(BillWithItems bill) {
        // Final step: after the bill is reopened, the app context switches to sale.
        awaitReopenStepResult((ignored) -> viewModel.reopenBillAsync(bill),
                (ignored) -> viewModel.setAppContext(NavigationFragment.AppContext.SALE));
    }

    private <T> void awaitReopenStepResult(SimpleOperation<Void, LiveData<Result<T>>> operation, Continuation<Result<T>> next) {
        // Each step's LiveData joins the mediator before the wait, so the reopen button shows
        // progress for every step.
        final LiveData<Result<T>> resultLiveData = this.addRefundLiveData(operation.doNow());
        // The wait ends at the first result that is no longer loading. An error stops the chain,
        // and any other result is passed to next.
        LiveDataKt.awaitForJava(resultLiveData,
                (r) -> !r.isLoading(),
                (result) -> {
                    if (reopenBillHandleError(result)) return null;
                    next.doNext(result);
                    return null;
                });
    }

    private <T> boolean reopenBillHandleError(Result<T> result) {
        // An internal error stops the reopen without an alert
        if(result.getType() == Result.ERROR && ErrorResponse.Companion.getINTERNAL_ERROR().equals(result.getError()))
            return true;

        // Any other error offers the offline refund dialog when allowDaldenorOfflineReopen holds;
        // otherwise a generic reopen error alert appears if the fragment is still added. A success
        // returns false and the chain goes on.
        if(result.getType() == Result.ERROR) {
            if(allowDaldenorOfflineReopen()) {
                openDaldenorOfflineDialog();
                return true;
            } else {
                if (isAdded()) {
                    AlertDialogFragment.newInstance(getString(R.string.reopen_bill_error_title), getString(R.string.reopen_bill_error_message))
                            .show(getParentFragmentManager(), AlertDialogFragment.TAG);
                }
                return true;
            }
        }
        return false;
    }

    private boolean allowDaldenorOfflineReopen() {
        // Both the offlineBillsOverview flag and the Slovak fiscalization requirement must hold.
        return FeatureFlagging.INSTANCE.isEnabled("offlineBillsOverview") && featuresProvider.isSlovakianFiscalizationRequired();
    }

    private void openDaldenorOfflineDialog() {
        // The dialog can't be cancelled, so the user must answer. No closes it without action, and
        // Yes refunds the selected bill with progress on the refund button.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.reopen_failure_fiscalization_title)
                .setCancelable(false)
                .setMessage(R.string.reopen_failure_fiscalization_question)
                .setPositiveButton(R.string.yes, (b, f) -> {
                    withViewModel(m -> {
                        // Same flag handling as the refund button: it is set before the LiveData
                        // joins the mediator and cleared at the first result that is no longer
                        // loading.
                        isSimpleRefundRunning = true;
                        final LiveData<Result<String>> refundLiveData = addRefundLiveData(m.openRefundDialog(mSelectedBill.getPaymentBillId(), true, false));
                        LiveDataKt.awaitForJava(refundLiveData,
                                (r) -> !r.isLoading(),
                                (refundResult) -> {
                                    isSimpleRefundRunning = false;
                                    return null;
                                });
                    });
                })
                .setNeutralButton(R.string.no, null)
                .show();
    }

    private boolean fiscalButtonsEnabled(boolean userCanRefundBills, boolean isBillRefunded, boolean isFiscalizationError) {
        // Off while a fiscal or invoice print runs, when the model disables fiscal buttons,
        // without refund permission, for refunded bills or after a fiscalizer error.
        return !getViewModel().isFiscalPrintRunning() &&
                !getViewModel().isInvoicePrintRunning() &&
                !getViewModel().shouldDisableFiscalButtons() &&
                userCanRefundBills &&
                !isBillRefunded &&
                !isFiscalizationError;
    }

    private int fillPaymentMethods(PaymentMethod selectedBillPaymentMethod) {
        // clear adapter
        if (mPaymentTypeAdapter.getCount() > 0) {
            mPaymentTypeAdapter.clear();
        }

        // Only selected bill payment type
        if (!selectedBillPaymentMethod.getChoosableFromPos()) {
            // The returned index is where the spinner is set, so this single entry sits at 0.
            mPaymentTypeAdapter.add(selectedBillPaymentMethod);
            return 0;
        }
        // can  select from all payment types
        else {
            List<PaymentMethod> list = new ArrayList<>();
            // Only enabled methods that are choosable from POS are listed, and the bill's own
            // method is appended if it is missing. Example: enabled choosable methods [cash, card]
            // and a bill paid by a disabled choosable method give [cash, card, that method] and
            // index 2.
            for (PaymentMethod pm: PayOptions.getAllPaymentMethods()) {
                if (pm.getChoosableFromPos() && pm.getEnabled()) {
                    list.add(pm);
                }
            }
            // indexOf matches by PaymentMethod.equals.
            int indexOfSelected = list.indexOf(selectedBillPaymentMethod);
            if (indexOfSelected == -1) {
                list.add(selectedBillPaymentMethod);
                indexOfSelected = list.size() - 1;
            }
            mPaymentTypeAdapter.addAll(list);
            return indexOfSelected;
        }
    }

    private boolean isDaldenorRefundEnabled(PaymentBill bill) {
        // Non-Daldenor bills are always refundable. Daldenor bills need items; card-paid ones also need
        // the card refund flag off or the last card payment selected.
        return !isDaldenorBill(bill) || (!bill.getItems().isEmpty() && (!bill.getPaymentMethod().isPayableByCard() || !FeatureFlagging.INSTANCE.isEnabled("daldenorCardRefundEnabled") || getViewModel().isLastCardPaymentSelected()));
    }

    /**
     * A bill counts as daldeNor only when Slovak fiscalization is required and its custom fiscal data
     * has customType "daldenor".
     */
    private boolean isDaldenorBill(PaymentBill bill) {
        return featuresProvider.isSlovakianFiscalizationRequired() && "daldenor".equals(bill.getCustomFiscalData().get("customType"));
    }

    private double idealDiscount(PaymentBill bill) {
        // The percentage is taken of the price before discount. Example: a discount of 20 and a
        // final price of 80 give round(100 × 20 / 100) = 20; no positive discount gives 0.
        double discount = bill.getDiscount();

        if (discount > 0) {
            return Math.round(100 * discount / (bill.getFinalPrice().getValue() + discount));
        }

        return 0;
    }

    private void updatePersonCount(final int personCount) {
        DataRequest require = new DataRequest(DataService.Container.BILL, BillContainer.ToDo.CHANGE_COUNT_PERSON);
        // The alert's repeat action resends this same request object.
        require.setParam("billId", mSelectedBill.getPaymentBillId());
        require.setParam("personCount", personCount);

        ViewResponseHandler<Boolean, Boolean> handler = new ViewResponseHandler<Boolean, Boolean>(this) {
            @Override
            protected void onSuccessResponse(Boolean r) {
                super.onSuccessResponse(r);

                // Both fields normally hold the same bill, and the spinner moves to the position
                // for the new count, for example 8 to position 5.
                mBillForPrintAgain.setPersonCount(personCount);
                mSelectedBill.setPersonCount(personCount);
                int position = getPositionForPersonCount(personCount);

                personCountSpinner.setSelection(position);
            }

            @Override
            protected void onFailResponse(Boolean b) {
                super.onFailResponse(b);

                // On failure the spinner goes back to the stored count, when there is one.
                if (mSelectedBill.getPersonCount() != null) {
                    int pos = getPositionForPersonCount(mSelectedBill.getPersonCount());
                    personCountSpinner.setSelection(pos);
                }
            }
        };

        handler.setAlertTexts(getString(R.string.change_person_count), getString(R.string.can_not_change_person_count))
                .setPositiveAlertReaction(R.string.repeat, (dialog, which) -> sendRequest(require))
                .setNegativeAlertReaction(R.string.understand, (dialog, which) -> dialog.cancel());

        require.setViewResponseHandler(handler);

        sendRequest(require);
    }

    private void updatePaymentType(final PaymentMethod paymentMethod) {
        withViewModel(m -> m.changePaymentType(paymentMethod));
    }

    private void updateInputFiscalSubscriberDialog(InputFiscalSubscriberDialogModel dialogModel) {
        // A null model dismisses the dialog; otherwise it is shown once per tag, on the parent
        // fragment manager, with the model's listener.
        if (dialogModel == null) {
            dismissDialog("inputFiscalSubscriberDialog");
        } else if (findDialogByTag("inputFiscalSubscriberDialog") == null && getViewModel() != null) {
            InputFiscalSubscriberDialogFragment fragment = InputFiscalSubscriberDialogFragment.newInstance(
                    getViewModel().getInputFiscalSubscriberDialogListener(), dialogModel);
            showDialog(getParentFragmentManager(), fragment, "inputFiscalSubscriberDialog", false);
        }
    }

    private void updateCommonAlertDialog(AlertDialogModel model, String tag) {
        // The tag suffix keeps alerts of different kinds apart. A null model dismisses that kind,
        // and a non-null one shows it only if it isn't already shown.
        final String dialogTag = AlertDialogFragment.TAG + tag;
        if (model == null) {
            dismissDialog(dialogTag, true);
        } else if (findDialogByTag(dialogTag) == null) {
            showDialog(AlertDialogFragment.newInstance(model), dialogTag, true);
        }
    }

    private final AdapterView.OnItemSelectedListener mOnPersonCountSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final PaymentBill bill = BillsOverviewFragment.this.mSelectedBill;
            // The count comes from the position, so picking position 2 sends 3 people.
            final int pos = getPersonCountForPosition(position);
            // Programmatic setSelection calls can also reach this listener. Comparing with the
            // stored count's position keeps them from sending a change request.
            if (bill != null && (bill.getPersonCount() == null || getPositionForPersonCount(bill.getPersonCount()) != position)) {
                MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Person count changed from: " + bill.getPersonCount() + ", to: " + pos);
                BillsOverviewFragment.this.updatePersonCount(pos);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private final AdapterView.OnItemSelectedListener onPaymentMethodSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final PaymentMethod paymentMethod = mPaymentTypeAdapter.getItem(position);

            // A programmatic selection of the bill's current method matches by equals and sends
            // nothing.
            if (mSelectedBill != null && !mSelectedBill.getPaymentMethod().equals(paymentMethod)) {
                MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Payment method changed to: " + paymentMethod);
                BillsOverviewFragment.this.updatePaymentType(paymentMethod);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private int getPersonCountForPosition(int position) {
        // Positions 0 to 4 mean 1 to 5 people, position 5 means 6, and anything higher means 10.
        // Example: position 3 gives 4.
        return position < 5 ? ++position :  position == 5? 6 : 10;
    }

    private int getPositionForPersonCount(int personCount) {
        // Reverse mapping: 1 to 5 give 0 to 4, 6 to 9 give 5, and 10 or more give 6. A stored
        // count of 8 shows at position 5, but the listener compares positions, so 8 stays until a
        // different position is picked.
        return personCount < 6 ? personCount - 1 : personCount < 10? 5 : 6;
    }

    private class ReprintViewResponseHandler extends ViewResponseHandler<Object, PrintTask> {

        /**
         * Task from the last failed reprint, used by the alert's repeat action.
         */
        PrintTask failedTask;

        ReprintViewResponseHandler(DataContainer.DataListener controller) {
            super(controller);
        }

        @Override
        protected void onSuccessResponse(Object s) {
            super.onSuccessResponse(s);
            reprintButton.showOverlay(false);
        }

        @Override
        protected void onFailResponse(PrintTask taskPrint) {
            super.onFailResponse(taskPrint);
            failedTask = taskPrint;
            reprintButton.showOverlay(false);
        }
    }

    private class OnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(final AbsListView view, int scrollState) {
            // Example: with 20 rows and the last visible position 19, 19 + 1 ≥ 20, so the next
            // page is due, provided no page is loading and the next page is above 0.
            boolean loadMore = !BillsOverviewFragment.this.isLoadingNextPage() && BillsOverviewFragment.this.canLoadNextPage()
                && view.getLastVisiblePosition() + 1 >= view.getCount();
            // A page is requested only when scrolling stops and the list has rows; the flag is set
            // before the request so that another idle event can't start a second one.
            if (scrollState == SCROLL_STATE_IDLE && view.getChildCount() != 0 && loadMore) {
                BillsOverviewFragment.this.setLoadingNextPage(true);

                BillsOverviewFragment.this.getNextBills();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
