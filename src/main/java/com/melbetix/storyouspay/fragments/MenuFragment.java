/*
 * Runs the menu screen of the sale flow. It shows menu categories and their items, supports text
 * search and barcode scanning, and turns an item tap into an order on the active payment session
 * container. A tap passes through a chain of steps: the price-level choice, then a variable-price
 * calculator, a unit calculator, the menu-set assembly or the item detail dialog. Only then is the
 * view model's orderOnPSC called. Most dialogs open or close in onViewModelChange, depending on
 * whether the view model holds a dialog model for them. The contextual buttons are rebuilt from
 * the sale mode, the active container's items and the desks. Search and the category view share
 * one item list, and searchIsOpen and searchLocked keep them apart.
 */
package com.melbetix.storyouspay.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Collections2;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.FragmentMenuBinding;
import com.melbetix.storyouspay.desks.Desk;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.extensions.CoroutinesForJavaKt;
import com.melbetix.storyouspay.extensions.ExtensionsKt;
import com.melbetix.storyouspay.features.deskPicker.DeskPickerDialog;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.fragments.adapters.MenuCategoryAdapter;
import com.melbetix.storyouspay.fragments.adapters.MenuItemRecyclerAdapter;
import com.melbetix.storyouspay.fragments.dialogs.CalculatorDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.EditDividerDialog;
import com.melbetix.storyouspay.fragments.dialogs.MenuSetAssemblyDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PriceLevelDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.PrinterSelectDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.SelectMenuItemDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.SelectVariantDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.VariablePriceCalculatorDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.PaymentItemDetailDialogFragment;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.menu.MenuViewModel;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.externalDevice.PaxBarcodeScanner;
import com.melbetix.storyouspay.model.menu.MenuCategory;
import com.melbetix.storyouspay.model.menu.MenuItem;
import com.melbetix.storyouspay.model.menu.MenuItemVariant;
import com.melbetix.storyouspay.model.menu.MenuSet;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.services.DataService;
import com.melbetix.storyouspay.services.containers.MenuContainer;
import com.melbetix.storyouspay.services.messages.DataRequest;
import com.melbetix.storyouspay.structures.OrderingItemList;
import com.melbetix.storyouspay.utils.EmptyTextWatcher;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.MenuModel;
import com.melbetix.storyouspay.viewModel.MenuSetAssemblyDialogModel;
import com.melbetix.storyouspay.viewModel.PriceLevelDialogModel;
import com.melbetix.storyouspay.viewModel.PrinterSelectDialogModel;
import com.melbetix.storyouspay.viewModel.SelectVariantDialogModel;
import com.melbetix.storyouspay.viewModel.VariablePriceCalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.newModel.PaymentViewModel;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel;
import com.melbetix.storyouspay.views.OnDebounceClickListener;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Implements the variant dialog listener, so variant taps come back through variantClicked and
 * reuse the same short and long click paths as ordinary items.
 */
public class MenuFragment extends SubSaleFragment<MenuFragment, MenuModel> implements SelectVariantDialogFragment.OnVariantClickListener {

    /**
     * Holds whether the click that started the current ordering flow was a long click. It is
     * written before the price-level step and read again when that step answers asynchronously,
     * possibly through the static result observer in onCreate.
     */
    private boolean mLastMenuClickLong = false;

    /**
     * Both adapters are created once in onCreate and outlive the view. The item adapter is
     * attached in onViewCreated and detached again in onDestroyView.
     */
    private MenuCategoryAdapter mCategoryListViewAdapter;
    private MenuItemRecyclerAdapter mItemExpandableListViewAdapter;

    /**
     * The category whose items are shown. It is kept across menu reloads, so updateMenuCategories
     * can reselect it by ID, and showAllItems restores it after a search.
     */
    private MenuCategory mSelectedMenuCategory;

    /**
     * The search views are looked up in setUpItemSearch and stay null until the view has been
     * created.
     */
    private TextView mSearchHeader;
    private ImageView mSearchLoupeImageView;
    private SearchEditTextWatcher mSearchEditTextWatcher;
    private ImageView mSearchClearImageView;

    /**
     * The hardware scanner. When isAvailable is false, the start and stop methods fall back to the
     * camera scanner widget in the layout.
     */
    private PaxBarcodeScanner mPaxScanner;

    /**
     * Set true when the empty search field gains focus, and set false only in closeSearch. While
     * it is true, a menu reload does not switch the visible item list.
     */
    private boolean searchIsOpen = false;

    private PaymentViewModel mPaymentViewModel;
    private MenuViewModel menuViewModel;
    private FragmentMenuBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a daily menu refresh from the data service once, when the fragment is created
        // rather than per view.
        sendRequest(new DataRequest(DataService.Container.MENU, MenuContainer.ToDo.DAILY_MENU_UPDATE));
        mCategoryListViewAdapter = new MenuCategoryAdapter(getContext(), R.layout.menu_category);
        // The orientation is read once here. The adapter is not told about later rotations by this
        // class.
        mItemExpandableListViewAdapter = new MenuItemRecyclerAdapter(isPortrait());
        // Both view models are scoped to this fragment, so each MenuFragment instance gets its own
        // instances.
        mPaymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        menuViewModel = new ViewModelProvider(this).get(MenuViewModel.class);
        // These observers use the fragment itself as lifecycle owner. They are registered once per
        // fragment, not once per view.
        saleViewModel.getCurrentSaleModeLive().observe(this, this::changeSaleMode);
        // On each session state update, the active container is first compared with the one
        // reported, and only then are the buttons rebuilt from the new state.
        saleViewModel.getActiveSessionStateLive().observe(this, tuple -> {
            checkAndChangeActivePSC(tuple);
            updateContextualButtons();
        });
        // The live value is a pair: the regular categories first and the daily menu items second.
        menuViewModel.getCurrentMenuLive()
                .observe(this, categoryAndItems -> updateMenuCategories(categoryAndItems.getFirst(), categoryAndItems.getSecond()));
        // With customer desks, the divider button is shown and the OK button reads the plain OK
        // text. Without them, the OK button reads the defer-account text.
        menuViewModel.getHasCustomerDesksLive()
                .observe(this, hasCustomerDesks -> {
                    ViewKt.setVisible(binding.contextualAddDividerButton, hasCustomerDesks);
                    binding.contextualMenuOkButton.setText(getString(hasCustomerDesks ? android.R.string.ok : R.string.defer_account));
                });
        // The price-level dialog reports through static live data. Each result closes the dialog
        // through a model event. A non-null item continues the ordering chain with the click type
        // saved in mLastMenuClickLong, and a null result only closes the dialog.
        PriceLevelDialogModel.sResult.observe(this, item -> {
            emit(new ViewModelEvent("closePriceLevelDialog"));
            if (item != null) {
                openItemSpecificOrderingDialogIfRequired(item, mLastMenuClickLong);
            }
        });

        mPaxScanner = new PaxBarcodeScanner(requireContext());
        // The scanner's result flow is turned into LiveData, so hardware scans reach the same
        // scannerResult handler as camera widget scans.
        FlowLiveDataConversions.asLiveData(mPaxScanner.getResult()).observe(this, this::scannerResult);
    }

    /**
     * Compares payment session codes and calls onActivePSCWillChange only when they differ.
     * Example: active "A" and update "B" changes; active null and update null does nothing. Active
     * "A" with a null update counts as a change, and the new container is then passed as null.
     */
    private void checkAndChangeActivePSC(Pair<PSContainer, OrderingItemList> conflictingActivePSContainers) {
        String activePSCode = getActivePSContainer() == null ? null : getActivePSContainer().getPaymentSessionCode();
        String otherPSCCode = conflictingActivePSContainers == null ? null : conflictingActivePSContainers.getFirst().getPaymentSessionCode();

        if ((activePSCode == null && otherPSCCode != null)||
                (activePSCode != null && !activePSCode.equals(otherPSCCode))) {
            onActivePSCWillChange(getActivePSContainer(), conflictingActivePSContainers == null ? null : conflictingActivePSContainers.getFirst());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is used by all view code from here until onDestroyView.
        binding = FragmentMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The adapter lives longer than the view, so it is detached here and attached again in
        // onViewCreated.
        RecyclerView itemsRecycler =  binding.menuItemExpandableListView;
        if (itemsRecycler != null) {
            itemsRecycler.setAdapter(null);
        }
        // Removes the observers and listeners registered in onViewCreated and setUpItemSearch
        // before the base class tears the view down.
        binding.scannerWidget.getScanResultLive().removeObservers(getViewLifecycleOwner());
        withViewModel(t -> t.scannedEffectLiveData.removeObservers(getViewLifecycleOwner()));
        binding.contextualPaymentMethod.setOnClickListener(null);
        binding.contextualPaymentMethod.setOnLongClickListener(null);
        mSearchLoupeImageView.setOnClickListener(null);
        mSearchClearImageView.setOnClickListener(null);
        binding.searchEditText.removeTextChangedListener(mSearchEditTextWatcher);
        binding.searchEditText.setOnFocusChangeListener(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding.menuCategoryListView.setAdapter(mCategoryListViewAdapter);
        // A category tap goes by its list position, which onMenuCategoryGridClicked uses both to
        // look up the category and to mark the row as checked.
        binding.menuCategoryListView.setOnItemClickListener((parent, view1, position, id) -> onMenuCategoryGridClicked(parent, position));
        mItemExpandableListViewAdapter.setOnItemClickListener(this::onMenuItemClick);
        mItemExpandableListViewAdapter.setOnItemLongClickListener(this::onMenuItemLongClick);
        binding.menuItemExpandableListView.setAdapter(mItemExpandableListViewAdapter);
        binding.contextualMenuOkButton.setOnClickListener(v -> onContextualMenuOKClicked());
        binding.contextualMenuAssignDeskButton.setOnClickListener(v -> onContextualAssignTableClicked());
        binding.contextualServeButton.setOnClickListener(v -> onContextualServeClicked());
        binding.contextualMenuBackButton.setOnClickListener(v -> onContextualBackClicked());
        binding.contextualAddDividerButton.setOnClickListener(this::onContextualSeparateClicked);
        binding.contextualAddDividerButton.setOnLongClickListener(v -> onContextualSeparateLongClicked());
        // Short and long presses on the retail payment button both go through a debounce wrapper.
        // The long press passes true, which asks the checkout dialog to show its warning.
        binding.contextualPaymentMethod.setOnClickListener(new OnDebounceClickListener(v -> {
            startRetailPayment(false);
            return Unit.INSTANCE;
        }));
        binding.contextualPaymentMethod.setOnLongClickListener(new OnDebounceClickListener(v -> {
            startRetailPayment(true);
            return Unit.INSTANCE;
        }));
        // The button is enabled only when fiscalization is OK and retail payment is enabled.
        // updateContextualButtons applies the same rule.
        getFiscalizationOkLive().observe(getViewLifecycleOwner(), fiscalizationOk -> {
            binding.contextualPaymentMethod.setEnabled(fiscalizationOk && saleViewModel.getRetailPaymentMethodEnabled());
        });
        // The header's close button toggles the scanner on and off.
        binding.header.setCloseClickListener(v -> scannerClick());
        binding.scannerWidget.getScanResultLive().observe(getViewLifecycleOwner(), this::scannerResult);
        // After a scan, the model reports its effect back. The widget shows that feedback, and
        // then any items found for the barcode are handled.
        withViewModel(t -> t.scannedEffectLiveData.observe(getViewLifecycleOwner(), s -> {
            binding.scannerWidget.onScannedResult(s);
            updateBarcodeItemSelectDialog();
        }));
        // Must run after the view exists, because setUpItemSearch looks up its views through
        // getView().
        setUpItemSearch();

        // Hands the fragment to the base class's own view setup once all local wiring is in place.
        onViewCreated(this);
    }

    private void startRetailPayment(boolean showLongClickWarning) {
        // The first retail payment method is always used. The log label contains "LONG" for a long
        // press and is empty otherwise.
        PaymentMethod method = saleViewModel.getFirstRetailPaymentMethod();
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, String.format("Retail checkout button %s: %s", showLongClickWarning ? "LONG" : "", method));
        saleViewModel.openCheckoutDialog(method, showLongClickWarning);
    }

    private void onContextualSeparateClicked(View v) {
        logButtonClick("Menu Separate button");
        // Adds a blank divider straight away, without asking for any details.
        mPaymentViewModel.addOrderingItem(new PaymentDivider(), true);
    }

    /**
     * The long press opens the divider editor with no existing divider. Only a created divider is
     * added to the order, and the update and delete callbacks are left empty. Returning false
     * tells the view the long click was not consumed.
     */
    private boolean onContextualSeparateLongClicked() {
        logButtonClick("Menu separate LONG button");
        EditDividerDialog dividerDialog = EditDividerDialog.newInstance(null, new EditDividerDialog.DialogListener() {
            @Override
            public void dividerCreated(PaymentDivider divider) {
                mPaymentViewModel.addOrderingItem(divider, true);
            }

            @Override
            public void dividerUpdated(PaymentDivider divider) {

            }

            @Override
            public void dividerDeleted(PaymentDivider divider) {

            }
        });
        showDialog(dividerDialog, EditDividerDialog.TAG, true);
        return false;
    }

    private void onMenuCategoryGridClicked(AdapterView<?> parent, int position) {
        // Reads the category from the adapter view at the tapped position.
        MenuCategory item = (MenuCategory) parent.getItemAtPosition(position);
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Menu category " + item);
        updateSelectedMenuCategory(position, item);

    }

    /**
     * Counts the scanner as running if the widget group is visible or the hardware scanner reports
     * running. Returns Unit because the header takes a Kotlin function.
     */
    private Unit scannerClick() {
        if (binding.scannerGroup.getVisibility() == View.VISIBLE || mPaxScanner.isRunning()) {
            stopScanner();
        } else {
            startScanner();
        }
        return Unit.INSTANCE;
    }

    private void startScanner() {
        // Prefers the hardware scanner. Otherwise it shows and starts the camera widget.
        if (mPaxScanner.isAvailable()) {
            mPaxScanner.waitForResult();
        } else {
            binding.scannerGroup.setVisibility(View.VISIBLE);
            binding.scannerWidget.start(requireContext());
        }
    }

    /**
     * Mirrors startScanner. On the widget path, stopping only hides the group.
     */
    private void stopScanner() {
        if (mPaxScanner.isAvailable()) {
            mPaxScanner.stop();
        } else {
            binding.scannerGroup.setVisibility(View.GONE);
        }
    }

    private void scannerResult(String barcode) {
        // Barcodes from either source become a scannedBarcode event. The model does the lookup and
        // answers through scannedEffectLiveData.
        emit(new ViewModelEvent("scannedBarcode")
                .setData(barcode));
    }

    /**
     * Back closes search and the menu, finishes ordering with closeIfEmpty set, and clears the
     * active container.
     */
    private void onContextualBackClicked() {
        logButtonClick("Menu contextual Back button");
        closeSearch();
        emit(new ViewModelEvent("closeMenu"));
        emit(new ViewModelEvent("finishOrdering").addParam("closeIfEmpty", true));
        ContextExtensionsKt.getRepProvider(requireContext()).getActivePSC().setActivePSC(null);
    }

    private void onContextualMenuOKClicked() {
        logButtonClick("Menu OK button");
        closeSearch();
        emit(new ViewModelEvent("closeMenu"));
        // Ordering is finished and the active container cleared only when the fragment has a tag
        // other than "fragmentMenu". With that tag, or with no tag, OK only closes the menu.
        if (getTag() != null && !getTag().equals("fragmentMenu")) {
            emit(new ViewModelEvent("finishOrdering").addParam("closeIfEmpty", true));
            ContextExtensionsKt.getRepProvider(requireContext()).getActivePSC().setActivePSC(null);
        }
    }

    private void onContextualServeClicked() {
        logButtonClick("Menu Serve button");
        PSContainer psContainer = getActivePSContainer();
        // Sends the active container as it stands, which may be null, with the print request.
        emit(new ViewModelEvent("printServerMessage").setData(psContainer));
    }

    private void onContextualAssignTableClicked() {
        logButtonClick("Menu Assign table button");
        // The desk list comes from the view model, or is null when there is no model. Picking a
        // desk moves the payment, closes the menu and search, and clears the active container.
        DeskPickerDialog dialog = DeskPickerDialog.newInstance(withViewModelOrNull(model -> model.getDesks()));
        dialog.setOnDeskSelected(desk -> {
            emit(new ViewModelEvent("movePaymentOnDesk")
                    .setData(desk));
            emit(new ViewModelEvent("closeMenu"));
            closeSearch();
            ContextExtensionsKt.getRepProvider(requireContext()).getActivePSC().setActivePSC(null);
            return Unit.INSTANCE;
        });
        // Uses the tag "setDeskDialog", so repeated taps do not open a second picker.
        ExtensionsKt.showIfNotDisplayed(dialog, getChildFragmentManager(), "setDeskDialog");
    }

    private void logButtonClick(String label) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, label);
    }

    @Override
    public void onViewModelChange() {
        // Does nothing until the fragment is attached, because the dialog helpers below need a
        // fragment manager and context.
        if (!isAdded()) {
            return;
        }
        super.onViewModelChange();
        if (getViewModel() == null) return;
        // Every dialog is brought in line with its model on each change: a null model dismisses
        // the dialog and a non-null model shows it.
        updateCalculatorDialog(getViewModel().getCalculatorDialogModel());
        updateVariablePriceCalculatorDialog(getViewModel().getVariablePriceCalculatorDialogModel());
        updateSelectPrinterDialog(getViewModel().getPrinterSelectDialogModel());
        updateVariantDialog(getViewModel().getSelectVariantDialogModel());
        updatePriceLevelDialog(getViewModel().getPriceLevelDialogModel());
        updateMenuSetAssemblyDialog(getViewModel().getMenuSetDialogModel());

        if (getViewModel().forceContextualButtonsUpdate()) {
            updateContextualButtons();
        }

        // switchToFirstCategory is a one-shot flag, so it is reset here after use.
        // shouldCloseSearch is not reset by this class.
        if (getViewModel().shouldSwitchToFirstCategory()) {
            resetSelectedMenu();
            getViewModel().setSwitchToFirstCategory(false);
        }

        if (getViewModel().shouldCloseSearch()) {
            closeSearch();
        }
    }

    /**
     * Runs after each scan effect. One item found is ordered directly, and several items open a
     * picker. The list is then cleared, so the same scan is not handled twice.
     */
    private void updateBarcodeItemSelectDialog() {
        withViewModel(model -> {
            List<MenuItem> scannedBarcodeItems = model.getBarcodeItemsToShow();
            if (scannedBarcodeItems != null && !scannedBarcodeItems.isEmpty()) {
                if (scannedBarcodeItems.size() > 1) {
                    SelectMenuItemDialogFragment selectMenuItemDialogFragment = SelectMenuItemDialogFragment.newInstance(scannedBarcodeItems, menuItem -> orderItemIncludingDialogFlow(menuItem, false));
                    showDialog(selectMenuItemDialogFragment, "selectItemsDialog", true);
                } else {
                    orderItemIncludingDialogFlow(scannedBarcodeItems.get(0), false);
                }
                model.setBarcodeItemsToShow(null);
            }
        });
    }

    private void updatePriceLevelDialog(PriceLevelDialogModel model) {
        if (model == null) {
            dismissDialog(PriceLevelDialogFragment.DIALOG_TAG, true);
        } else if(findDialogByTag(PriceLevelDialogFragment.DIALOG_TAG) == null) {
            showDialog(PriceLevelDialogFragment.newInstance(model), PriceLevelDialogFragment.DIALOG_TAG, true);
        }
    }

    private void updateVariantDialog(SelectVariantDialogModel model) {
        if (model == null) {
            dismissDialog("selectVariantDialogFragment", true);
        } else {
            if (findDialogByTag("selectVariantDialogFragment") == null) {
                showDialog(SelectVariantDialogFragment.newInstance(model, this), "selectVariantDialogFragment", true);
            }
        }
    }

    private void updateSelectPrinterDialog(PrinterSelectDialogModel model) {
        if (model == null) {
            dismissDialog(PrinterSelectDialogFragment.TAG, true);
        } else {
            // Shows the printer dialog with its title whenever a printer model is present.
            showDialog(PrinterSelectDialogFragment.newInstance(model).setHeader(getString(R.string.select_printer_dialog_title)), PrinterSelectDialogFragment.TAG, true);
        }
    }

    private void updateMenuSetAssemblyDialog(MenuSetAssemblyDialogModel model) {
        if (model == null) {
            dismissDialog(MenuSetAssemblyDialogFragment.DIALOG_TAG, true);
        } else if (findDialogByTag(MenuSetAssemblyDialogFragment.DIALOG_TAG) == null) {
            showDialog(MenuSetAssemblyDialogFragment.newInstance(model), MenuSetAssemblyDialogFragment.DIALOG_TAG, true);
        }
    }

    private void updateCalculatorDialog(CalculatorDialogModel calculatorDialogModel) {
        if (calculatorDialogModel == null) {
            dismissDialog("calculatorDialog", true);
        } else {
            if (findDialogByTag("calculatorDialog") == null) {
                final CalculatorDialogFragment calculatorDialogFragment = CalculatorDialogFragment.newInstance(calculatorDialogModel.getPaymentItem().getTitle(), calculatorDialogModel);
                // The calculator's quantity becomes the item's quantity through
                // BigDecimal.valueOf, for example 1.5 becomes 1.5, and the item is then ordered on
                // the container.
                calculatorDialogFragment.setCalculatorDialogInteractionListener((item, quantity) -> {
                    item.setQuantity(BigDecimal.valueOf(quantity));
                    withViewModel(t -> t.orderOnPSC(item));
                });

                showDialog(getChildFragmentManager(), calculatorDialogFragment, "calculatorDialog", true);
            }
        }
    }

    private void updateVariablePriceCalculatorDialog(VariablePriceCalculatorDialogModel calculatorDialogModel) {
        if (calculatorDialogModel == null) {
            dismissDialog("variableCalculatorDialog", true);
        } else {
            if (findDialogByTag("variableCalculatorDialog") == null) {
                final VariablePriceCalculatorDialogFragment calculatorDialogFragment = VariablePriceCalculatorDialogFragment.newInstance(getString(R.string.custom), calculatorDialogModel);
                calculatorDialogFragment.setCalculatorDialogInteractionListener((item, quantity) -> {
                    // Only a non-zero entered price continues to the detail or ordering step, so a
                    // price of 0 orders nothing. The step uses the click type saved in
                    // mLastMenuClickLong.
                    if(Double.compare(item.getPrice().getValue(), 0) != 0){
                        openPaymentDetailDialogIfRequired(item, mLastMenuClickLong);
                    }
                });

                showDialog(getChildFragmentManager(), calculatorDialogFragment, "variableCalculatorDialog", true);
            }
        }
    }

    private void setUpItemSearch() {
        mSearchHeader = getView().findViewById(R.id.search_header);
        View searchLayout = getView().findViewById(R.id.search_layout);

        // The loupe doubles as a barcode button when the "posEanScanner" flag is on in portrait,
        // or when the hardware scanner is available. The value is computed once per view creation.
        boolean barcodeLoupeEnabled =
                (FeatureFlagging.INSTANCE.isEnabled("posEanScanner")
                        && Utils.isPortrait(requireContext())) ||
                        mPaxScanner.isAvailable();

        mSearchLoupeImageView = searchLayout.findViewById(R.id.search_loupe);
        mSearchLoupeImageView.setOnClickListener(v -> {
            // A loupe tap closes an open search. Otherwise it starts the scanner or focuses the
            // field, depending on the barcode mode.
            if (binding.searchEditText.hasFocus() || binding.searchEditText.getText().length() > 0) {
                // if the search is focused or has text, click on the loupe closes the search
                MelbetixLog.get().info("Search closed by user");
                closeSearch();
            } else {
                if (barcodeLoupeEnabled) scannerClick();
                else binding.searchEditText.requestFocus();
            }
        });

        mSearchClearImageView = searchLayout.findViewById(R.id.search_clear);
        mSearchClearImageView.setOnClickListener(v -> {
            MelbetixLog.get().info("Search cleared");
            // Clearing the text goes through the watcher unlocked, so text going from two or more
            // characters to none brings the recommended items back.
            binding.searchEditText.getText().clear();
        });

        mSearchEditTextWatcher = new SearchEditTextWatcher(mSearchClearImageView);
        binding.searchEditText.addTextChangedListener(mSearchEditTextWatcher);

        if (barcodeLoupeEnabled) {
            mSearchLoupeImageView.setImageResource(R.drawable.ic_streamline_icon_barcode_scan);
        }

        // Focus changes are ignored while the field holds text. Gaining focus on an empty field
        // opens search and shows recommended items, and losing focus only restores the loupe icon.
        // searchIsOpen stays true until closeSearch runs.
        binding.searchEditText.setOnFocusChangeListener((view, hasFocus) -> {

            // do nothing if there is any text
            if (binding.searchEditText.getText().length() > 0) return;

            if (hasFocus) {
                searchIsOpen = true;
                MelbetixLog.get().info("Search opened");
                mSearchLoupeImageView.setImageResource(R.drawable.search_arrow_back);
                showRecommendedItems();
            } else {
                if (barcodeLoupeEnabled) {
                    mSearchLoupeImageView.setImageResource(R.drawable.ic_streamline_icon_barcode_scan);
                } else {
                    mSearchLoupeImageView.setImageResource(R.drawable.search_loupe);
                }
            }
        });
    }

    private void updateContextualButtons() {
        PSContainer activePSContainer = getActivePSContainer();
        List<Desk> desks = getViewModel().getDesks();
        // hasDesks is true only when at least one desk has the default desk type.
        boolean hasDesks = desks != null && CollectionsKt.any(desks, (Function1<Desk, Boolean>) desk -> desk.getType() == Desk.TYPE_DEFAULT_DESK);
        View[] allButtons = new View[]{binding.contextualMenuBackButton, binding.contextualMenuOkButton, binding.contextualMenuAssignDeskButton, binding.contextualAddDividerButton, binding.contextualServeButton, binding.contextualPaymentMethod};
        // Every button is hidden first, and the branches below show only what applies. The divider
        // button is re-enabled because the empty-account branch disables it.
        setVisible(View.GONE, allButtons);
        binding.contextualAddDividerButton.setEnabled(true);
        PaymentMethod paymentMethod = null;
        // The retail payment button appears only when a second retail method exists, and it then
        // shows the first method's title. For example, two methods show the button and one method
        // hides it.
        if (saleViewModel.getSecondRetailPaymentMethod() != null) {
            paymentMethod = saleViewModel.getFirstRetailPaymentMethod();
        }
        ViewKt.setVisible(binding.contextualPaymentMethod, paymentMethod != null);
        binding.contextualPaymentMethod.setEnabled(getFiscalizationOkLive().getValue() && saleViewModel.getRetailPaymentMethodEnabled());
        binding.contextualPaymentMethod.setText(paymentMethod == null ? "" : TranslationsKt.titleTranslation(paymentMethod, requireContext()));
        // hasNewItems is true when the model holds ordering items, or when the container has items
        // still to accept.
        boolean hasNewItems = activePSContainer != null && hasOrderingItems(activePSContainer);
        boolean isFastOrder = activePSContainer != null && activePSContainer.isFastOrder();
        boolean hasItemsToPay = activePSContainer != null && activePSContainer.hasItemsToPay();
        // Paying mode shows only OK. New items show OK, or Assign Desk for a fast order when
        // default desks exist. An empty account shows Back with the divider button disabled. Items
        // to pay with nothing new show OK and Serve.
        if (SaleMode.PAYING.equals(saleViewModel.getCurrentSaleMode())) {
            setVisible(binding.contextualMenuOkButton);
        } else if (hasNewItems || !hasItemsToPay) {
            if (hasNewItems) {
                // Without default desks, the account cannot be moved to a desk, so OK is offered
                // even for a fast order.
                if (!hasDesks) {
                    MelbetixLog.get().debug("Account can not be assigned");
                    setVisible(binding.contextualMenuOkButton);
                    if (paymentMethod == null) {
                        setVisible(binding.contextualAddDividerButton);
                    }
                } else if (isFastOrder) {
                    // assign account to table
                    MelbetixLog.get().debug("Account can do nothing.");
                    setVisible(binding.contextualMenuAssignDeskButton);
                    if (paymentMethod == null) {
                        setVisible(binding.contextualAddDividerButton);
                    }
                } else {
                    setVisible(binding.contextualMenuOkButton);
                    if (paymentMethod == null) {
                        setVisible(binding.contextualAddDividerButton);
                    }
                }
            } else {
                MelbetixLog.get().debug("Account is empty.");
                setVisible(binding.contextualMenuBackButton);
                if (paymentMethod == null) {
                    setVisible(binding.contextualAddDividerButton);
                    binding.contextualAddDividerButton.setEnabled(false);
                }
            }
        } else {
            MelbetixLog.get().debug("Account has no new items.");
            setVisible(binding.contextualMenuOkButton);
            if (paymentMethod == null) {
                setVisible(binding.contextualServeButton);
                // Serve is enabled only when the view model returns at least one printer for
                // serving the active container.
                binding.contextualServeButton.setEnabled(hasServableItems());
            }
        }
    }

    private void setVisible(View... views) {
        setVisible(View.VISIBLE, views);
    }

    /**
     * Applies one visibility value to every given view.
     */
    private void setVisible(int visibility, View[] views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    private boolean hasServableItems() {
        return getViewModel() != null && !getViewModel().getPrinterIdsForServing(getActivePSContainer()).isEmpty();
    }

    private boolean hasOrderingItems(PSContainer activePSContainer) {
        // Java precedence groups this as (model present and ordering items non-empty) or container
        // has items to accept, so the container is still checked when there is no model.
        return getViewModel() != null && !getViewModel().getOrderingItems().isEmpty()
                || activePSContainer.hasItemsToAccept();
    }

    private void updateSelectedMenuCategory(int position, MenuCategory category) {
        // A null category is ignored. Otherwise the category is marked selected by ID, its row is
        // checked, and only its items valid today are shown.
        if (category != null) {
            mSelectedMenuCategory = category;
            mCategoryListViewAdapter.setSelected(category.getCategoryId());
            mCategoryListViewAdapter.notifyDataSetChanged();
            binding.menuCategoryListView.setItemChecked(position, true);
            showMenuItems(getMenuItemsByCategory(category));
        }
    }

    private void showMenuItems(Collection<MenuItem> menuItems) {
        // The items are copied into a new list, so the adapter holds a snapshot rather than the
        // filtered view.
        mItemExpandableListViewAdapter.setItems(new ArrayList<>(menuItems));
    }

    private Collection<MenuItem> getMenuItemsByCategory(MenuCategory category) {
        final ArrayList<MenuItem> items = category.getItems();
        if (items == null) return Collections.emptyList();

        // Guava's filter returns a live view over the category's list. Null entries and items not
        // valid today are dropped.
        return Collections2.filter(items, v -> {
            if (v == null) return false;
            return v.isValidToday();
        });
    }

    @Override
    public void onActivePSCWillChange(PSContainer oldPSC, PSContainer newPSC) {
        super.onActivePSCWillChange(oldPSC, newPSC);
        // Switching to another container closes any open search, so old search results are not
        // left on screen.
        closeSearch();
    }

    @Override
    public void paymentSessionStateUpdated(PSContainer psContainer) {
        updateContextualButtons();
    }

    private void updateMenuCategories(List<MenuCategory> menuCategories, List<MenuItem> dailyMenuItems) {
        List<MenuCategory> updatedMenuCategories = menuCategories == null ? new ArrayList<>() : new ArrayList<>(menuCategories);
        // With the new daily menu flag on and daily items present, a daily category holding them
        // is put first, at index 0.
        if(FeatureFlagging.INSTANCE.shouldUseNewDailyMenu() && dailyMenuItems != null && !dailyMenuItems.isEmpty()){
            MenuCategory dailyMenuCategory = createDailyMenuCategory();
            dailyMenuCategory.addItems(dailyMenuItems);
            updatedMenuCategories.add(0, dailyMenuCategory);
        }
        // The adapter's contents are replaced wholesale before the previous selection is looked up
        // again.
        mCategoryListViewAdapter.clear();
        mCategoryListViewAdapter.addAll(updatedMenuCategories);
        mCategoryListViewAdapter.notifyDataSetChanged();
        // if there already was selected category, we try to pick the category with that ID
        if (mSelectedMenuCategory != null) {
            // Every category whose ID matches is handled, and the loop does not stop at the first
            // match. If nothing matches, the old category object stays in mSelectedMenuCategory.
            for (int i = 0; i < updatedMenuCategories.size(); i++) {
                if (updatedMenuCategories.get(i).getCategoryId().equals(mSelectedMenuCategory.getCategoryId())) {
                    if (searchIsOpen) {
                        // if search is open, we don't want to switch the category
                        // just remember to update the selected category
                        mSelectedMenuCategory = updatedMenuCategories.get(i);
                    } else {
                        updateSelectedMenuCategory(i, updatedMenuCategories.get(i));
                    }
                }
            }
        } else if (!updatedMenuCategories.isEmpty() && !searchIsOpen) {
            resetSelectedMenu();
        }
    }

    private MenuCategory createDailyMenuCategory() {
        // The fixed ID "dailyMenuId" lets updateMenuCategories find the daily category again after
        // each reload.
        return new MenuCategory("dailyMenuId", getString(R.string.daily_menu), "#F1C40F", 0, 3);
    }

    public void resetSelectedMenu() {
        // Does nothing while the adapter is missing or empty.
        if (mCategoryListViewAdapter != null && !mCategoryListViewAdapter.isEmpty()) {
            MenuCategory category = mCategoryListViewAdapter.getItem(0);
            if (category != null) {
                updateSelectedMenuCategory(0, category);
                binding.menuCategoryListView.smoothScrollToPosition(0);
            }
        }
    }

    public void changeSaleMode(SaleMode saleMode) {
        // Entering paying mode closes the search.
        if (SaleMode.PAYING.equals(saleMode)) {
            closeSearch();
        }
    }

    public EditText getSearchEditText() {
        return binding.searchEditText;
    }

    private void showRecommendedItems() {
        // Top-ranked items arrive through a callback. A non-empty list is shown under the
        // recommended header, and an empty list restores the normal category view.
        withViewModel(model -> model.getTopRankedItems(customerRecommendedItems -> {
            MelbetixLog.get().info("Search - showing recommended items, count: {}", customerRecommendedItems.size());
            if (!customerRecommendedItems.isEmpty()) {
                showFilteredItems(customerRecommendedItems, R.string.recommended_items);
            } else {
                showAllItems();
            }
        }));
    }

    private void showFilteredItems(Collection<MenuItem> items, int textId) {
        // Hides the category list while filtered items are shown, and clears the model's record of
        // items ordered during search.
        binding.menuCategoryListView.setVisibility(View.GONE);
        mSearchHeader.setText(textId);
        mSearchHeader.setVisibility(View.VISIBLE);
        showMenuItems(items);
        withViewModel(MenuModel::clearItemsOrderedInSearch);
    }

    private void showAllItems() {
        binding.menuCategoryListView.setVisibility(View.VISIBLE);
        mSearchHeader.setVisibility(View.GONE);
        // Restores the items of the remembered category. A null category is ignored by
        // updateSelectedMenuCategory.
        updateSelectedMenuCategory(mCategoryListViewAdapter.getPosition(mSelectedMenuCategory), mSelectedMenuCategory);
    }

    /**
     * closes search and shows all items
     */
    void closeSearch() {
        // Acts only when the field has focus or text. searchLocked is set around the clear, so the
        // watcher neither searches nor reloads recommended items.
        if (binding.searchEditText.hasFocus() || binding.searchEditText.getText().length() > 0) {
            // flag to not trigger complete scan of all items by search editText.clear action
            mSearchEditTextWatcher.searchLocked = true;
            binding.searchEditText.getText().clear();
            mSearchEditTextWatcher.searchLocked = false;
            binding.searchEditText.clearFocus();
            // This is the only place that resets searchIsOpen.
            searchIsOpen = false;
            Utils.hideSoftKeyboard(binding.searchEditText);
            showAllItems();
        }
    }

    void clearSearch() {
        // Clears the text without locking the watcher, so the normal text-change handling runs.
        binding.searchEditText.getText().clear();
    }

    @Override
    public void onExternalKeyPressed(ExternalKeyboardKey externalKeyboardKey) {
        final String calculatorValue = externalKeyboardKey.getCalculatorValue();
        // OK orders the filtered item, the NOVITUS key deletes the last search character, and
        // exactly one digit, matched by ^[0-9]$, is appended. The field always takes focus
        // afterwards.
        if(externalKeyboardKey == ExternalKeyboardKey.OK){
            withViewModel(MenuModel::orderFilteredItem);
        } else if(externalKeyboardKey == ExternalKeyboardKey.NOVITUS){
            final Editable searchEditText = binding.searchEditText.getText();
            int searchLength = searchEditText.length();
            if(searchLength > 0){
                searchEditText.replace(searchLength - 1, searchLength, "");
            }
        } else if(calculatorValue != null && calculatorValue.matches("^[0-9]$"))
            binding.searchEditText.getText().append(calculatorValue);
        binding.searchEditText.requestFocus();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams param = binding.menuCategoryListView.getLayoutParams();
        // The category grid width is read again from the theme attribute, because it can differ
        // between configurations.
        param.width = Utils.getDimensionFromAttribute(requireContext(), R.attr.menuCategoryGridWidth);
        binding.menuCategoryListView.setLayoutParams(param);
        // In portrait the variants dialog is closed, since menuItemClick opens it only in
        // landscape.
        if (isPortrait()) {
            emit(new ViewModelEvent("closeVariantsDialog"));
        }
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        return menuItemClick(menuItem);
    }

    private boolean onMenuItemLongClick(MenuItem menuItem) {
        // Java precedence groups this as (model present and test flag on) or the item is a menu
        // set, and either case is treated as a short click.
        if (getViewModel() != null && getViewModel().isMenuLongClickDisabledForTest() || menuItem instanceof MenuSet) {
            return menuItemClick(menuItem);
        }

        // Items with variants return false, which leaves the long click unconsumed. So does an
        // item clicked with no active container.
        if (!menuItem.getAllVariants().isEmpty()) {
            return false;
        }

        PSContainer activePSContainer = getActivePSContainer();
        if (activePSContainer == null) return false;

        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM_LONG, "Menu Item " + menuItem.getTitle());

        // Orders with longClick true, which later decides whether the detail dialog opens.
        orderItemIncludingDialogFlow(menuItem, true);
        return true;
    }

    @Override
    public void variantClicked(MenuItemVariant childItem, boolean longClick) {
        // Routes a variant through the same long or short click handling as a top-level item.
        if (longClick) {
            onMenuItemLongClick(childItem);
        } else {
            menuItemClick(childItem);
        }
    }

    private boolean menuItemClick(MenuItem menuItem) {
        // A group opens the variants dialog only in landscape, but in portrait the click is still
        // reported as handled.
        if (menuItem.isGroup()) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Menu Subcategory " + menuItem.getTitle());
            if (!isPortrait()) {
                emit(new ViewModelEvent("openVariantsDialog").setData(menuItem));
            }
            return true;
        }

        // A plain item is ordered only when there is an active container. Otherwise false is
        // returned.
        if (!menuItem.isGroup() && getActivePSContainer() != null) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Menu Item " + menuItem.getTitle());
            orderItemIncludingDialogFlow(menuItem, false);
            return true;
        }

        return false;

    }

    /**
     * menuItem is valid for an active account, check if the item requires
     * further user input such as variable price, amount that requires calculator etc.
     * If there is no further user input required, just orders the item
     *
     * @param menuItem MenuItem to order
     */
    private void orderItemIncludingDialogFlow(MenuItem menuItem, boolean longClick) {
        // Every ordering flow starts at the price-level step.
        openPriceLevelDialogIfRequired(menuItem, longClick);
    }

    private void openPriceLevelDialogIfRequired(MenuItem menuItem, boolean longClick) {
        // The flag is stored before the model call, because the result may arrive later through
        // the static result observer.
        mLastMenuClickLong = longClick;
        // The model either opens the price-level dialog, whose answer arrives through sResult, or
        // runs the callback directly with the created payment item.
        withViewModel(model -> model.openPriceLevelDialogIfRequired(
                mPaymentViewModel.createPaymentItem(menuItem),
                v -> openItemSpecificOrderingDialogIfRequired(v, mLastMenuClickLong)
        ));
    }

    private void openItemSpecificOrderingDialogIfRequired(PaymentItem paymentItem, boolean longClick) {
        // The order of checks matters. Variable price is checked first and needs a menu item, then
        // a unit of measure opens the calculator, then menu sets, and everything else goes to the
        // detail step.
        if (paymentItem.getMenuItem() != null && paymentItem.hasVariablePrice()) {
            // Needs an active container, because the forced VAT is looked up by its desk ID.
            emit(new ViewModelEvent("openVariablePriceCalculatorDialog").setData(paymentItem,
                    mPaymentViewModel.getForcedVat(getActivePSContainer().getDeskId())));
        } else if (paymentItem.hasSIMeasure()) {
            emit(new ViewModelEvent("openMenuCalculatorDialog").setData(paymentItem));
        } else if (paymentItem.getMenuItem() instanceof MenuSet) {
            emit(new ViewModelEvent("menuOpenMenuSetsDialog").addParam("paymentItem", paymentItem));
        } else {
            openPaymentDetailDialogIfRequired(paymentItem, longClick);
        }
    }

    private void openPaymentDetailDialogIfRequired(PaymentItem paymentItem, boolean longClick) {
        final MenuItem menuItem = paymentItem.getMenuItem();
        // The payment view model decides from the item and the click type whether to open the
        // detail dialog or order directly.
        mPaymentViewModel.shouldOpenDetailDialogOnCLick(menuItem, longClick, showDialog -> {
            if (showDialog) {
                openPaymentDetailDialog(paymentItem);
            } else {
                withViewModel(model -> model.orderOnPSC(paymentItem));
            }
            return Unit.INSTANCE;
        });
    }

    private void openPaymentDetailDialog(PaymentItem paymentItem) {
        final PSContainer activePSContainer = getActivePSContainer();
        // Needs an active container, and skips opening when a dialog with the
        // "paymentItemDetailDialog" tag already exists.
        if (activePSContainer != null && getChildFragmentManager().findFragmentByTag("paymentItemDetailDialog") == null) {
            final Vat forcedVat = mPaymentViewModel.getForcedVat(activePSContainer.getDeskId());
            final List<Vat> allVats = new ArrayList<>();
            // Offers only the forced VAT when the desk has one, and otherwise all VAT options.
            if (forcedVat == null) {
                allVats.addAll(PayOptions.getVats());
            } else {
                allVats.add(forcedVat);
            }

            final PaymentItemDetailDialogFragment dialog = PaymentItemDetailDialogFragment.Companion.newInstance(paymentItem, allVats);

            // The result arrives through static companion live data observed with the dialog as
            // owner, so the observer ends with the dialog. The pair's second item is ordered, then
            // the dialog closes.
            PaymentItemDetailDialogModel.Companion.getResult().observe(dialog, item -> {
                withViewModel(model -> model.orderOnPSC(item.getSecond()));
                dialog.dismiss();
            });

            dialog.show(getChildFragmentManager(), "paymentItemDetailDialog");
        }
    }

    /**
     * Reacts to search text changes: it toggles the clear icon, restores recommendations when the
     * text gets short, and runs the item search.
     */
    private class SearchEditTextWatcher extends EmptyTextWatcher {

        /**
         * Set by closeSearch around a clear done in code, so that clear does not start a search or
         * reload recommendations.
         */
        boolean searchLocked = false;
        ImageView mSearchClearImageView;

        SearchEditTextWatcher(ImageView searchClearImageView) {
            mSearchClearImageView = searchClearImageView;
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // start + before is where the replaced range ended in the old text, which equals the
            // old length when the edit touches the end. Example: deleting the last character of
            // "abc" gives 2 + 1 = 3.
            final int previousLength = before + start;
            String inputText = Utils.normalize(s.toString());
            // Example: clearing "abc" leaves a length of 0 below 2 with previousLength 3, so
            // recommended items come back unless the watcher is locked.
            if (inputText.length() < 2 && previousLength >= 2 && !searchLocked) {
                // fewer than 2 characters left after there were at least 2,
                // show the recommended items again
                showRecommendedItems();
            }

            // Locked or empty text hides the clear icon and skips the search.
            if(searchLocked || inputText.length() == 0) {
                // No characters after filter, disable filter
                mSearchClearImageView.setVisibility(View.GONE);
                return;
            }

            mSearchClearImageView.setVisibility(View.VISIBLE);

            // The text before the newly inserted characters, assuming they were added at the end.
            // Typing "a" after "pizz" gives "pizz".
            String prefix = inputText.substring(0, Math.max(0, inputText.length() - count));

            boolean lengthDecreased = Utils.normalize(prefix).length() < 2;
            // appended is true only when the cursor sits at the end of the text.
            boolean appended = s.length() - binding.searchEditText.getSelectionStart() <= 0;
            // A full search runs when the prefix is under 2 characters, the text shrank, or the
            // edit was not at the end. Example: "pi" becoming "piz" at the end gives false.
            boolean fullSearch = lengthDecreased || s.length() < previousLength || !appended;

            // With the "ePosSearchFromDb" flag, the search runs as a coroutine through
            // menuViewModel and ignores fullSearch. A null result leaves the list unchanged.
            if (FeatureFlagging.INSTANCE.isEnabled("ePosSearchFromDb")) {
                CoroutinesForJavaKt.<List<? extends MenuItem>>launch(continuation -> menuViewModel.searchItems(inputText, continuation), items -> {
                    if (items != null) {
                        showFilteredItems((Collection<MenuItem>) items, items.isEmpty() ? R.string.nothing_found : R.string.found_items);
                    }
                    return Unit.INSTANCE;
                });
                return;
            }

            // Otherwise the search runs synchronously on the fragment's model. The result is null
            // when there is no model, and the list is then left unchanged.
            Collection<MenuItem> items = withViewModelOrNull(model -> model.searchItems(
                    inputText,
                    fullSearch
            ));

            if (items != null) {
                // An empty result shows the nothing-found header. Any other result shows the
                // found-items header.
                showFilteredItems(items, items.isEmpty() ? R.string.nothing_found : R.string.found_items);
            }
        }
    }
}
