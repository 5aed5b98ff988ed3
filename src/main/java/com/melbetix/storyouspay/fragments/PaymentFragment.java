/*
 * Shows the active payment session as three lists: items being ordered, accepted items and paid
 * items. It also shows contextual buttons that switch between ordering and paying, pay everything,
 * or start a retail checkout. Adapters and the split-bill module are created once in onCreate and
 * outlive the view. onViewCreated attaches them and wires the drag helper, and onDestroyView
 * detaches them again. Redraws come from LiveData observers, active-session changes, session state
 * updates and onViewModelChange, which all funnel into repaint and repaintButtons. Clicks either
 * call PaymentViewModel directly or emit named events for other components, and some results come
 * back later through the model, such as the pay-all response.
 */
package com.melbetix.storyouspay.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.melbetix.commonutils.recyclerView.DividerSpaceItemDecoration;
import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.databinding.FragmentPaymentBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.fragments.dialogs.CalculatorDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.EditDividerDialog;
import com.melbetix.storyouspay.fragments.dialogs.VariablePriceCalculatorDialogFragment;
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.PaymentItemDetailDialogFragment;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.PaymentMethod;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.menu.MenuSet;
import com.melbetix.storyouspay.model.paymentSession.ItemVatExtensionsKt;
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem;
import com.melbetix.storyouspay.model.paymentSession.OrderedItem;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.model.paymentSession.PaymentSession;
import com.melbetix.storyouspay.model.splitBill.SplitBillPaymentModule;
import com.melbetix.storyouspay.model.splitBill.SplitBillViewHandler;
import com.melbetix.storyouspay.paymentDetail.OrderItemAdapter;
import com.melbetix.storyouspay.paymentDetail.OrderItemTouchHelperCallback;
import com.melbetix.storyouspay.paymentDetail.PaymentItemAdapter;
import com.melbetix.storyouspay.paymentItems.additions.PaymentItemOperatorsKt;
import com.melbetix.storyouspay.structures.OrderingItemList;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.DeskColors;
import com.melbetix.storyouspay.utils.ExternalKeyboardKey;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.ThemeHelper;
import com.melbetix.storyouspay.utils.Utils;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.PaymentModel;
import com.melbetix.storyouspay.viewModel.VariablePriceCalculatorDialogModel;
import com.melbetix.storyouspay.viewModel.newModel.PaymentViewModel;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel;
import com.melbetix.storyouspay.views.OnDebounceClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Fragment showing the items and payment buttons of the active payment session
 */
public class PaymentFragment extends SubSaleFragment<PaymentFragment, PaymentModel> {

    /**
     * Number of header rows the ordering adapter places before the first item. Adapter positions
     * minus this value give indices into the ordering list, so adapter position 3 is list index 2.
     */
    private static final int HEADERS = 1;

    private FragmentPaymentBinding binding;
    /**
     * Two constraint layouts for the person header, one per sale mode. changeSaleMode swaps
     * between them with an animated transition.
     */
    private ConstraintSet ordering = new ConstraintSet();
    private ConstraintSet paying = new ConstraintSet();

    private RecyclerView mListViewPaidItems;
    private RecyclerView mAcceptedItemsListView;
    private RecyclerView mOrderedItemsListView;
    private PaymentItemAdapter mPaidItemsAdapter;
    private PaymentItemAdapter mAcceptedItemsAdapter;
    private OrderItemAdapter mOrderingItemsAdapter;
    private SplitBillPaymentModule mSplitBillModule;
    private SplitBillViewHandler mSplitBillViewHandler;
    private PaymentViewModel mPaymentViewModel;
    private OrderItemTouchHelperCallback mTouchHelperCallback;
    /**
     * Total item quantity seen on the previous ordering repaint. A larger new total means
     * something was added, which triggers highlighting and scrolling to that item.
     */
    private double mLastOrderedItemsCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are built here rather than in onCreateView, so they survive view
        // recreation. This is why onDestroyView clears them from their RecyclerViews.
        mOrderingItemsAdapter = new OrderItemAdapter();
        mAcceptedItemsAdapter = new PaymentItemAdapter();
        mPaidItemsAdapter = new PaymentItemAdapter();
        mSplitBillModule = new SplitBillPaymentModule(
                ContextExtensionsKt.getRepProvider(requireContext()),
                ContextExtensionsKt.getDataService(requireContext())
        );

        mPaymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        mPaymentViewModel.getErrorMessage().observe(this, this::updateErrorMessage);
        mPaymentViewModel.getOrderingItems().observe(this, this::repaintOrderingItems);
        saleViewModel.getCurrentSaleModeLive().observe(this, this::changeSaleMode);
        // The active session state arrives as a pair whose first element is the container. Only
        // that element, or null, drives the button redraw, together with the current sale mode.
        saleViewModel.getActiveSessionStateLive().observe(this, x -> repaintButtons(x == null ? null : x.getFirst(), saleViewModel.getCurrentSaleMode()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPaymentBinding.inflate(inflater, container, false);
        binding.contextualBackButton.setOnClickListener(this::onContextualBackButtonClick);
        binding.contextualPayButton.setOnClickListener(this::onContextualPayButtonClick);
        binding.contextualPayAllButton.setOnClickListener(this::onContextualPayAllButtonClick);
        // The hand-over button shares the pay-all handler, so both buttons start the same
        // finish-ordering flow.
        binding.contextualHandOverButton.setOnClickListener(this::onContextualPayAllButtonClick);
        binding.personProfile.person.setOnClickListener(this::onPersonClick);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The RecyclerViews are detached from adapters that outlive the view, and the split-bill
        // listener and its views are released before the superclass tears the view down.
        if (mOrderedItemsListView != null) mOrderedItemsListView.setAdapter(null);
        if (mAcceptedItemsListView != null) mAcceptedItemsListView.setAdapter(null);
        if (mListViewPaidItems != null) mListViewPaidItems.setAdapter(null);
        binding.contextualPaymentMethod.setOnClickListener(null);
        binding.contextualPaymentMethod.setOnLongClickListener(null);
        mSplitBillViewHandler.setListener(null);
        mSplitBillViewHandler.onDestroyView();
        mSplitBillModule.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captures the header's current constraints as the ordering layout and loads the paying
        // layout from a separate resource, so both can be applied later without re-inflating.
        ordering.clone(binding.personProfile.person);
        paying.clone(getContext(), R.layout.person_profile_header_paying);

        // One spacing decoration instance is shared by all three lists.
        DividerSpaceItemDecoration itemDecoration = new DividerSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.recycler_inner_offset), 0);
        mOrderedItemsListView = view.findViewById(R.id.ordering_items);
        mOrderedItemsListView.setAdapter(mOrderingItemsAdapter);
        mOrderedItemsListView.addItemDecoration(itemDecoration);
        // Item animations are turned off; the ordering list is repainted by setItems plus a single
        // notifyItemChanged on the highlighted row.
        mOrderedItemsListView.setItemAnimator(null);

        mOrderingItemsAdapter.setOnItemClickListener(new OrderItemClickListener());
        mOrderingItemsAdapter.setOnItemLongClickListener(new OrderItemLongClickListener());
        // After a drag reorders rows, the adapter hands back the whole new list, and the view
        // model replaces its ordering items with it.
        mOrderingItemsAdapter.setOnPositionChangeListener(list -> {
            mPaymentViewModel.updateOrderingItems(list);
            return Unit.INSTANCE;
        });

        // The callback receives the scroll view so it can lock scrolling during drags. repaint
        // checks and resets that lock, so this must exist before the first repaint call.
        mTouchHelperCallback = new OrderItemTouchHelperCallback(mOrderingItemsAdapter, binding.scrollView);
        ItemTouchHelper touchHelper = new ItemTouchHelper(mTouchHelperCallback);
        touchHelper.attachToRecyclerView(mOrderedItemsListView);
        mOrderingItemsAdapter.setTouchHelper(touchHelper);

        //set listeners for alreadyScanned list
        mAcceptedItemsListView = view.findViewById(R.id.accepted_items);
        mAcceptedItemsListView.setAdapter(mAcceptedItemsAdapter);
        mAcceptedItemsListView.addItemDecoration(itemDecoration);
        mAcceptedItemsListView.setItemAnimator(null);
        mAcceptedItemsAdapter.setOnItemClickListener(new AcceptedItemClickListener());
        mAcceptedItemsAdapter.setOnItemLongClickListener(new AcceptedItemLongClickListener());

        mListViewPaidItems = view.findViewById(R.id.paid_items);
        mListViewPaidItems.setAdapter(mPaidItemsAdapter);
        mListViewPaidItems.addItemDecoration(itemDecoration);
        mListViewPaidItems.setItemAnimator(null);

        mSplitBillViewHandler = new SplitBillViewHandler(view);
        // Switching to value split with an active session first initialises the module for that
        // session, and the visibility change is sent only once that initialisation calls back.
        // Every other mode is forwarded straight away.
        mSplitBillViewHandler.setListener(splitBillMode -> {
            if (splitBillMode == SplitBillViewHandler.STATE_SPLIT_VALUE && getActivePSContainer() != null) {
                mSplitBillModule.initForPsc(getActivePSContainer(), () -> {
                    mSplitBillModule.notifySplitBillVisibilityChanged(splitBillMode);
                    return Unit.INSTANCE;
                });
            } else {
                mSplitBillModule.notifySplitBillVisibilityChanged(splitBillMode);
            }
        });
        // The last argument is true on every device except big tablets.
        mSplitBillModule.initViews(view, requireActivity(), this, mSplitBillViewHandler, !Utils.isBigTablet());
        // Initial fill without keeping the scroll lock, so the content starts scrolled to the top.
        repaint(getActivePSContainer(), false);

        onViewCreated(this);
        onViewModelChange();
        // A short click starts checkout normally and a long click passes the long-click flag to
        // the checkout dialog; both are wrapped in a debounce listener.
        binding.contextualPaymentMethod.setOnClickListener(new OnDebounceClickListener(v -> {
            startRetailPayment(false);
            return Unit.INSTANCE;
        }));
        binding.contextualPaymentMethod.setOnLongClickListener(new OnDebounceClickListener(v -> {
            startRetailPayment(true);
            return Unit.INSTANCE;
        }));
        // Re-evaluates whether the retail button is enabled whenever fiscal status changes, using
        // the same rule repaintButtons applies: fiscalization OK and retail payment enabled.
        getFiscalizationOkLive().observe(getViewLifecycleOwner(), ok ->
                binding.contextualPaymentMethod.setEnabled(ok && saleViewModel.getRetailPaymentMethodEnabled()));
    }

    /**
     * Logs which retail method was used, marking long clicks, then opens the checkout dialog with
     * that method. The method may be null when none is configured.
     */
    private void startRetailPayment(boolean longClick) {
        PaymentMethod retailMethod = getRetailPaymentMethod();
        String action = String.format("Retail checkout button %s: %s", longClick ? "LONG" : "", retailMethod);
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, action);
        saleViewModel.openCheckoutDialog(retailMethod, longClick);
    }


    @Override
    public void onViewModelChange() {

        // Model updates can arrive while the fragment is detached; returning early avoids touching
        // a context or view that is not there.
        if (!isAdded()) return;

        super.onViewModelChange();

        // Syncs the two calculator dialogs with the model, finishes pay-all when its response has
        // arrived, and shows any pending error once, because the message is consumed.
        withViewModel(model -> {
            updateCalculatorDialog(model.getCalculatorDialogModel());
            updateVariableCalculatorDialog(model.getVariablePriceCalculatorDialogModel());
            if (model.isPayAllRequestCompleted()) {
                onPayAllResponseReceived();
            }
            updateErrorMessage(model.consumeErrorMessage());
        });

        repaintButtons(getActivePSContainer(), saleViewModel.getCurrentSaleMode());
    }

    /**
     * Update or dismiss {@link VariablePriceCalculatorDialogFragment} based on given parameter
     *
     * @param model if null dialog is dismissed, holds updated data if there is need to show dialog
     */
    private void updateVariableCalculatorDialog(VariablePriceCalculatorDialogModel model) {
        // A null model means the dialog must close. When a dialog with this tag is already
        // showing, nothing happens, so repeated model changes do not stack duplicate dialogs.
        if (model == null) {
            dismissDialog("variableCalculatorDialog", true);
        } else if (findDialogByTag("variableCalculatorDialog") == null) {
            Integer position = model.getPosition().getPosition();
            // The item is cloned before the dialog can change it. processVariablePriceUpdate
            // compares this untouched copy with the edited result at the captured adapter
            // position.
            PaymentItem itemBackup = model.getPaymentItem().clone();
            VariablePriceCalculatorDialogFragment dialog = VariablePriceCalculatorDialogFragment.newInstance(getString(R.string.custom), model);
            dialog.setCalculatorDialogInteractionListener((finalItem, buttonType) ->
                    processVariablePriceUpdate(itemBackup, finalItem, position));
            showDialog(getParentFragmentManager(), dialog, "variableCalculatorDialog", true);
        }
    }

    /**
     * Show or dismiss {@link CalculatorDialogFragment} based on given parameter
     *
     * @param model If null dialog is dismissed, holds updated data if need to show dialog
     */
    private void updateCalculatorDialog(CalculatorDialogModel model) {
        // Same show-or-dismiss rule as the variable price dialog. The chosen quantity is converted
        // from double with BigDecimal.valueOf before the item is moved to the bill.
        if (model == null) {
            dismissDialog("calculatorDialog", true);
        } else if (findDialogByTag("calculatorDialog") == null) {
            CalculatorDialogFragment dialog = CalculatorDialogFragment.newInstance(getString(R.string.moving_quantity), model);
            dialog.setCalculatorDialogInteractionListener((finalItem, quantity) ->
                    mPaymentViewModel.moveItemToBill(finalItem, BigDecimal.valueOf(quantity))
            );
            showDialog(dialog, "calculatorDialog", true);
        }
    }

    @Override
    public void onActivePSCWillChange(@Nullable PSContainer oldPSC, @Nullable PSContainer newPSC) {
        super.onActivePSCWillChange(oldPSC, newPSC);
        // The menu is enabled or disabled only when the model reports the state should change.
        // Both flags passed follow whether a new container exists.
        withViewModel(paymentModel -> {
            if (paymentModel.shouldChangeMenuState(oldPSC, newPSC)) {
                emit("enableMenu", newPSC != null, newPSC != null);
            }
        });
        // Repainting without keeping the scroll lock scrolls the new session to the top unless a
        // drag currently holds the lock.
        repaint(newPSC, false);
        mSplitBillViewHandler.notifyActivePSCChange(newPSC);
    }

    private void changeSaleMode(SaleMode saleMode) {
        // A layout without the square view has no animated header, so sale-mode changes are
        // ignored there.
        if (binding.personProfile.square == null) return;

        PSContainer curPSC = getActivePSContainer();
        repaintButtons(curPSC, saleMode);
        TransitionManager.beginDelayedTransition(binding.personProfile.person);
        switch (saleMode) {
            case ORDERING:
                ordering.applyTo(binding.personProfile.person);
                // In ordering mode the split-bill handler is always notified. The in-progress flag
                // is true only when a payment is under way and the session is not yet fully paid.
                mSplitBillViewHandler.notifySaleModeChanged(saleMode,
                        curPSC != null && curPSC.isPaymentInProgress() && !curPSC.isAlreadyPaid(),
                        curPSC != null && curPSC.hasItemsToPay()
                );
                break;
            case PAYING:
                paying.applyTo(binding.personProfile.person);
                // In paying mode the split-bill handler hears about the change only when
                // shouldShowSplitBill allows it for this session.
                if (curPSC != null && shouldShowSplitBill(curPSC)) {
                    mSplitBillViewHandler.notifySaleModeChanged(saleMode,
                            curPSC.isPaymentInProgress() && !curPSC.isAlreadyPaid(),
                            curPSC.hasItemsToPay()
                    );
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the menu is re-enabled or disabled according to whether
        // a session is active.
        emit("enableMenu", getActivePSContainer() != null);
    }

    @Override
    public void paymentSessionStateUpdated(@Nullable PSContainer activePsc) {
        // Updates that come from the session keep the current scroll position; repaint then clears
        // the drag scroll lock.
        repaint(activePsc, true);
    }

    /**
     * Requires both the new split-bill flag and a configured "split" payment method. A zero-priced
     * session shows split bill only when nothing is left to pay; for example, price 0 with items
     * still to pay returns false.
     */
    private boolean shouldShowSplitBill(@NonNull PSContainer psc) {
        if (FeatureFlagging.INSTANCE.shouldUseNewSplitBill() && PayOptions.hasPaymentMethod("split")) {
            if (Double.compare(psc.getPrice().getValue(), 0.0) == 0) return !psc.hasItemsToPay();
            return true;
        }
        return false;
    }

    /**
     * Repaints content of fragment.
     * Used after changing psc to be paid.
     * Sets title, color and fills lists with its items.
     */
    private void repaint(@Nullable PSContainer psc, boolean allowScrollLock) {

        // Any open quantity calculator is closed first, because its item may no longer belong to
        // the session being painted.
        dismissDialog("calculatorDialog");

        // With no session, the buttons are disabled, the empty placeholder is shown, and the
        // detail panel is asked to close.
        if (psc == null) {
            enableContextualButtons(false);
            binding.paymentContent.setVisibility(View.GONE);
            binding.paymentContentEmpty.setVisibility(View.VISIBLE);
            emit("closePaymentDetail");
        } else {
            // The list jumps to the top only for non-state repaints and only when no drag has
            // locked scrolling. A state-update repaint instead clears the lock for the next one.
            if (!allowScrollLock && !mTouchHelperCallback.getScrollLocked()) {
                binding.scrollView.scrollTo(0, 0);
            }

            if (allowScrollLock) {
                mTouchHelperCallback.resetScrollLocked();
            }
            enableContextualButtons();
            binding.paymentContent.setVisibility(View.VISIBLE);
            binding.paymentContentEmpty.setVisibility(View.GONE);

            // Titles and item lists come from the container's view copy of the session, which is
            // requested with false.
            PaymentSession session = psc.getViewPaymentSession(false);

            TextView lipsPersonName = binding.personProfile.personName;
            if (lipsPersonName != null) lipsPersonName.setText(session.getTitle(getContext()));
            setPaymentSessionColor(psc);

            repaintAcceptedItems(session.getAcceptedItems());
            repaintPaidItems(session.getPaidItems());
            repaintNoItemsMessage();
        }

        // Buttons and bill price are refreshed on both branches, so they also reflect a missing
        // session.
        repaintButtons(psc, saleViewModel.getCurrentSaleMode());
        repaintBillPrice();
    }

    private PaymentMethod getRetailPaymentMethod() {
        // Prefers the second retail method and falls back to the first. The result is null when
        // neither is configured, and callers treat null as "no retail button".
        PaymentMethod method = saleViewModel.getSecondRetailPaymentMethod();
        if (method == null) {
            method = saleViewModel.getFirstRetailPaymentMethod();
        }
        return method;
    }

    private void repaintButtons(PSContainer psc, SaleMode saleMode) {

        if (binding.contextualPayButton == null) {
            return;
        }
        boolean pscSelected = psc != null;
        boolean paymentInProgress = saleViewModel.isPaymentInProgress();
        boolean isPaying = SaleMode.PAYING.equals(saleMode);
        // A session counts as predefined when it carries a predefined payment code. Such sessions
        // never show the separate pay button.
        boolean isPsPredefined = pscSelected && psc.getPaymentSession().getPredefinedPaymentCode() != null;
        boolean isPsAlreadyPaid = pscSelected && psc.isAlreadyPaid();
        PaymentMethod firstPaymentMethod = getRetailPaymentMethod();

        ViewKt.setVisible(binding.contextualBackButton, isPaying);
        // setGone hides the view when its condition is true. The separate pay button is hidden in
        // paying mode, for predefined sessions, and when a retail method is shown because no
        // payment is in progress.
        ViewKt.setGone(binding.contextualPayButton, (firstPaymentMethod != null && !paymentInProgress) || isPsPredefined || isPaying);
        // Pay-all is hidden while a payment is in progress; the hand-over button appears only for
        // sessions that are already paid.
        ViewKt.setGone(binding.contextualPayAllButton, paymentInProgress);
        ViewKt.setVisible(binding.contextualHandOverButton, isPsAlreadyPaid);
        ViewKt.setVisible(binding.contextualPaymentMethod, firstPaymentMethod != null && !paymentInProgress);
        binding.contextualPaymentMethod.setEnabled(getFiscalizationOkLive().getValue() && saleViewModel.getRetailPaymentMethodEnabled());

        // When a retail method exists, its own button takes over direct payment, so pay-all is
        // relabelled as the entry to the other payment options.
        binding.contextualPayAllButton.setText(firstPaymentMethod == null ?
                R.string.contextual_button_pay_all : R.string.contextual_button_pay_options);
        binding.contextualPaymentMethod.setText(firstPaymentMethod == null ? "" : TranslationsKt.titleTranslation(firstPaymentMethod, requireContext()));
        // With a payment in progress the separate pay button reads as continuing that payment
        // instead of starting a new one.
        binding.contextualPayButton.setText(paymentInProgress ? R.string.split_bill_continue_payment : R.string.contextual_button_pay);
    }

    private void setPaymentSessionColor(PSContainer psc) {
        if (getActivity() == null || getContext() == null) return;
        DeskColors deskColors = ThemeHelper.INSTANCE.colorsByDesk(psc, requireContext());
        int color = deskColors.getColor();
        int colorLight = deskColors.getDarkerColor();
        int colorTxt = deskColors.getTextColor();

        // The pressed state is added before the empty default set because StateListDrawable uses
        // the first matching state. Reversing them would make the default colour win even while
        // pressed.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorLight));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(color));
        binding.personProfile.person.setBackground(stateListDrawable);

        if (binding.personProfile.square != null) {
            binding.personProfile.square.setBackgroundColor(colorLight);
            binding.personProfile.square.setColorFilter(colorTxt);
        }
        binding.personProfile.personName.setTextColor(colorTxt);
        binding.personProfile.billPrice.setTextColor(colorTxt);
    }

    /**
     * Paying is allowed when session price plus ordering total is non-zero, or when the PL_FISCAL
     * function is off. For example, 0 + 0 with PL_FISCAL enabled returns false, and the pay
     * buttons stay disabled.
     */
    private boolean enablePayForZeroValues(PSContainer psContainer) {
        return psContainer != null &&
                getViewModel() != null &&
                (
                        Double.compare(psContainer.getPrice().getValue()
                                        + getViewModel().getOrderingItems().getTotalPrice().getValue()
                                , 0) != 0
                                || !FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)
                );
    }

    private void repaintNoItemsMessage() {
        PSContainer psContainer = getActivePSContainer();
        boolean showNoItemsMessage = false;
        if (psContainer != null) {
            PaymentSession paymentSession = getActivePSContainer().getPaymentSession();

            // The message shows only when requested, accepted and paid items are all empty and the
            // view model is not ordering. The non-short-circuit & evaluates all four checks every
            // time.
            showNoItemsMessage = paymentSession.getRequestedItems().isEmpty() &
                    paymentSession.getAcceptedItems().isEmpty() &
                    paymentSession.getPaidItems().isEmpty() &
                    !mPaymentViewModel.isOrdering();
        }
        if (binding.noItemsTextView == null) return;
        binding.noItemsTextView.setVisibility(showNoItemsMessage ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the last occurrence because equal ordered items can repeat in the list, or -1 when
     * the view model has no last ordered item.
     */
    private int getLastAddedOrderedItemPosition(OrderingItemList items) {
        OrderedItem orderedItem = mPaymentViewModel.getLastOrderedItem();
        if (orderedItem == null) {
            return -1;
        }

        //there are no uniques in orderingItems, always get last one
        return items.lastIndexOf(orderedItem);
    }

    /**
     * Estimates how far to scroll from the window positions of the first three laid-out rows.
     * firstItemHeight is the gap between rows 0 and 1, and oneItemHeight the gap between rows 1
     * and 2.
     */
    private void scrollToLastAddedItem(int position) {
        int height = binding.scrollView.getHeight();

        int oneItemHeight = 0;
        int firstItemHeight = 0;
        int previousItemTop = 0;

        // the scroll offset is estimated only when at least three rows are laid out
        boolean fastCalculation = false;
        int[] itemOnScreenPosition = new int[2];

        int childCount = mOrderedItemsListView.getChildCount();
        // The first loop pass measures row 0 against a previous top of zero, a value that is
        // overwritten before use. The loop stops at the third row.
        for (int i = 0; i < childCount; i++) {
            View child = mOrderedItemsListView.getChildAt(i);
            child.getLocationInWindow(itemOnScreenPosition);

            int itemTop = itemOnScreenPosition[1];
            oneItemHeight = itemTop - previousItemTop;

            if (i == 1) {
                firstItemHeight = oneItemHeight;
            } else if (i == 2) {
                fastCalculation = true;
                break;
            }
            previousItemTop = itemTop;
        }

        // With fewer than three rows the estimate is skipped and the target stays 0. Example: gaps
        // of 60, position 10 and scroll height 500 give 60 + 11*60 - 500 = 220; a negative result
        // is clamped to 0.
        int scrollY = 0;
        if (fastCalculation) {
            scrollY = firstItemHeight + (position + 1) * oneItemHeight - height;
            scrollY = scrollY < 0 ? 0 : scrollY;
        }

        int finalScrollY = scrollY;
        // The scroll is posted so it runs after the pending layout pass has placed the new rows.
        binding.scrollView.post(() -> binding.scrollView.smoothScrollTo(binding.scrollView.getScrollX(), finalScrollY));
    }

    /**
     * Fills dataTable with items from new order.
     *
     * @param orderedItems ordered items
     */
    private void repaintOrderingItems(OrderingItemList orderedItems) {
        // setItems cannot run while the RecyclerView computes layout. The repaint is deferred, and
        // the latest list is re-read from the view model rather than reusing this possibly stale
        // one.
        if (mOrderedItemsListView.isComputingLayout()) {
            requireView().post(() -> repaintOrderingItems(mPaymentViewModel.getOrderingItems().getValue()));
            return;
        }

        int position = getLastAddedOrderedItemPosition(orderedItems);
        // Only a grown total quantity counts as an addition. Removals and edits neither highlight
        // nor scroll.
        boolean scrollToItem = mLastOrderedItemsCount < orderedItems.getTotalItemQuantity();

        mOrderingItemsAdapter.setItems(orderedItems);
        // Converts the list index to an adapter position by adding the header row, so list index 2
        // highlights adapter row 3. Without an addition, -1 clears the highlight.
        int getPositionToBeHighlighted = scrollToItem ? position + HEADERS : -1;
        mOrderingItemsAdapter.setHighlightedItemPosition(getPositionToBeHighlighted);

        mOrderingItemsAdapter.notifyItemChanged(getPositionToBeHighlighted);

        repaintNoItemsMessage();
        enableContextualButtons();

        if (position >= 0 && scrollToItem) {
            scrollToLastAddedItem(position);
        }

        repaintBillPrice();

        // Stored last, so the next call compares against the quantity painted now.
        mLastOrderedItemsCount = orderedItems.getTotalItemQuantity();
    }

    private void repaintBillPrice() {
        // The price is left blank when the view model reports nothing to pay.
        binding.personProfile.billPrice.setText(
                mPaymentViewModel.hasItemsToPay() ? mPaymentViewModel.getAccountPrice().formattedPrice() : ""
        );
    }

    /**
     * Fills alreadyScannedItemsView with accepted items from PSC.
     *
     * @param acceptedItems items for payment
     */
    private void repaintAcceptedItems(PaymentItemList acceptedItems) {
        if (binding.paymentAcceptedItemsHeader != null) {
            binding.paymentAcceptedItemsHeader.setText(getString(R.string.payment_accepted_items));
            binding.paymentAcceptedItemsHeader.setVisibility(acceptedItems.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // The adapter receives a new list built from the item map's values, so later changes to
        // the map do not reach it until the next repaint.
        mAcceptedItemsAdapter.setItems(new ArrayList<>(acceptedItems.values()));

        // The split-bill view is told whether anything remains to pay, which decides whether its
        // controls apply.
        if (getActivePSContainer() != null) {
            mSplitBillViewHandler.notifyAcceptedItemsChanged(getActivePSContainer().hasItemsToPay());
        }
    }

    private void repaintPaidItems(PaymentItemList paidItems) {
        if (binding.paymentPaidItemsHeader != null) {
            binding.paymentPaidItemsHeader.setText(getString(R.string.payment_paid_items));
            binding.paymentPaidItemsHeader.setVisibility(paidItems.size() > 0 ? View.VISIBLE : View.GONE);
        }
        mPaidItemsAdapter.setItems(new ArrayList<>(paidItems.values()));
    }

    @Override
    public void onExternalKeyPressed(@NonNull ExternalKeyboardKey key) {
        // The RAZEM key works as a shortcut for pay-all, but only while that button is enabled.
        if (key == ExternalKeyboardKey.RAZEM) {
            if (binding.contextualPayAllButton.isEnabled()) binding.contextualPayAllButton.performClick();
        }
    }

    private void enableContextualButtons(boolean enabled) {
        // Visibility is recomputed first, so enabling applies to the buttons as they are currently
        // shown.
        repaintButtons(getActivePSContainer(), saleViewModel.getCurrentSaleMode());
        if (binding.contextualPayButton != null)
            binding.contextualPayButton.setEnabled(enabled);
        if (binding.contextualPayAllButton != null)
            binding.contextualPayAllButton.setEnabled(enabled);
    }

    private void enableContextualButtons() {
        // Buttons are enabled only when there is something to pay and the zero-value rule allows
        // it for the view model's active session.
        boolean enabled = mPaymentViewModel.hasItemsToPay() && enablePayForZeroValues(mPaymentViewModel.getActivePSC().getValue());
        enableContextualButtons(enabled);
    }

    /**
     * Applies an edit from the detail dialog in two steps. First the non-quantity changes are
     * applied at the old quantity, then the quantity difference is handled. For example, 5 against
     * 3 compares as greater and takes the increase path.
     */
    private void processPaymentItemUpdate(PaymentItem itemBackup, PaymentItem finalItem, int position) {
        if (getViewModel() == null) return;

        processItemChanges(itemBackup, finalItem, position);
        int diffQuantity = finalItem.getQuantity().compareTo(itemBackup.getQuantity());
        if (diffQuantity > 0) {
            processIncreaseQuantity(itemBackup, finalItem);

        } else if (diffQuantity < 0) {
            processDecreaseQuantity(itemBackup, finalItem, position);
        }

        //open menu only if payment is only on one desk
        if (getViewModel() != null && !getViewModel().shouldUseMapOfDesks()) {
            emit("openMenu");
        }
    }

    private void processDecreaseQuantity(PaymentItem itemBackup, PaymentItem finalItem, int position) {
        // The removed part is built as backup minus final and marked offline. Items still in
        // ordering are removed from the local list; accepted items are removed through an event
        // carrying both versions.
        PaymentItem diffItem = PaymentItemOperatorsKt.minus(itemBackup, finalItem);
        diffItem.setOnline(false);
        if (!itemBackup.isOnline()) {
            mPaymentViewModel.removeOrderingItem(getOrderItemPositionWithoutHeaders(position), diffItem);
        } else {
            emit("removeAcceptedItem", Pair.create("paymentItemOriginal", itemBackup), Pair.create("paymentItemFinal", finalItem));
        }
        // true is passed because the removed portion goes back to the daily menu amount.
        changeDailyMenuAmount(diffItem, true);
    }

    private void processIncreaseQuantity(PaymentItem itemBackup, PaymentItem finalItem) {
        // The added part, final minus backup, is ordered as a new offline line rather than merged
        // into the accepted item.
        PaymentItem diffItem = PaymentItemOperatorsKt.minus(finalItem, itemBackup);
        diffItem.setOnline(false);
        mPaymentViewModel.addOrderingItem(diffItem, true);
        changeDailyMenuAmount(diffItem, false);
    }

    private void processItemChanges(PaymentItem itemBackup, PaymentItem finalItem, int position) {
        // Accepted online items are not edited in place; only their quantity difference is handled
        // by the caller.
        if (finalItem.isOnline()) {
            return;
        }

        // The edited item is cloned with the old quantity, so this step changes only fields such
        // as price or note. The quantity change is applied separately afterwards.
        PaymentItem newItemBackup = finalItem.clone().setQuantity(itemBackup.getQuantity());
        withViewModel(model ->
                model.changeItemValue(newItemBackup, getOrderItemPositionWithoutHeaders(position))
        );
    }

    private void changeDailyMenuAmount(PaymentItem item, boolean increase) {
        if (getViewModel() != null) {
            getViewModel().changeDailyMenuAmount(item, increase);
        }
    }

    private void processVariablePriceUpdate(PaymentItem itemBackup, PaymentItem finalItem, int position) {
        // An accepted online item is replaced: it is removed from the session, and a new ordering
        // line is added with the edited price.
        if (itemBackup == null || getViewModel() == null) return;

        if (itemBackup.isOnline()) {
            PSContainer summaryPSC = getActivePSContainer();
            if (summaryPSC == null) return;

            summaryPSC.removeItem(itemBackup);
            addSameVariablePriceItem(finalItem);
            return;
        }

        int positionWithoutHeaders = getOrderItemPositionWithoutHeaders(position);
        // For a line still being ordered, a zero price means removal, and its daily menu amount is
        // returned. Any other price updates the line at the header-adjusted index.
        if (Double.compare(finalItem.getPrice().getValue(), 0) == 0) {
            mPaymentViewModel.removeOrderingItem(positionWithoutHeaders, itemBackup);
            changeDailyMenuAmount(itemBackup, true);
        } else {
            getViewModel().changeItemValue(finalItem, positionWithoutHeaders);
        }
    }

    private void addSameVariablePriceItem(@NonNull PaymentItem finalItem) {
        // A zero price adds nothing, so the old accepted item is simply removed.
        if (Double.compare(finalItem.getPrice().getValue(), 0) == 0) return;

        // Builds a fresh line of quantity one from the edited item, using a VAT valid for the
        // transition. It then finishes ordering so the line is submitted at once.
        PaymentItem itemUpdate = new PaymentItem(finalItem.getMenuItem());
        itemUpdate.setPrice(finalItem.getPrice());
        itemUpdate.setNote(finalItem.getNote());
        itemUpdate.setQuantity(BigDecimal.ONE);
        itemUpdate.setVat(ItemVatExtensionsKt.getValidTransitionVat(finalItem));
        itemUpdate.setTitle(finalItem.getTitle());

        mPaymentViewModel.addOrderingItem(itemUpdate, true);
        emit("finishOrdering");

        changeDailyMenuAmount(itemUpdate, false);
    }

    /**
     * Adapter positions start after the header row. An adapter position equal to HEADERS maps to
     * index 0, and the header itself would map to -1.
     */
    private int getOrderItemPositionWithoutHeaders(Integer position) {
        return position - HEADERS;
    }

    /**
     * Listener of click on ordered item in ordering
     * Removes one piece of the item (or the whole item) from ordering
     *
     * @param item     the clicked item
     * @param position corresponding position in dataTable adapter
     */
    private class OrderItemClickListener implements Function2<OrderedItem, Integer, Unit> {

        @Override
        public Unit invoke(OrderedItem item, Integer position) {

            if (item != null) {
                if (item instanceof PaymentItem) {
                    // Clicks work on a clone, so shrinking the quantity does not change the row
                    // the adapter shows.
                    PaymentItem paymentItem = ((PaymentItem) item).clone();

                    if (!paymentItem.hasSIMeasure() && !paymentItem.hasVariablePrice()) {
                        //decrement quantity by one for non indivisibles
                        paymentItem.setQuantity(paymentItem.getQuantity().min(BigDecimal.ONE));
                    }
                    MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Ordering item: " + paymentItem.getTitle());
                    changeDailyMenuAmount(paymentItem, true);
                    item = paymentItem;
                }
                // Anything that is not a PaymentItem, such as a divider, is removed as it is.
                mPaymentViewModel.removeOrderingItem(getOrderItemPositionWithoutHeaders(position), item);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Listener of long click on ordered item in ordering
     * Opens dialog for item editing
     *
     * @param item     the clicked item
     * @param position corresponding position in dataTable adapter
     */
    private class OrderItemLongClickListener implements Function2<OrderedItem, Integer, Boolean> {
        @Override
        public Boolean invoke(OrderedItem item, Integer position) {
            if (item == null) {
                return false;
            }

            // Returning true consumes the long click. Item and divider rows open their editors,
            // and any other type leaves the long click unhandled.
            switch (item.getType()) {
                case PAYMENT_ITEM:
                    return onOrderingItemLongClicked(item, position);

                case PAYMENT_DIVIDER:
                    return onOrderingDividerLongClicked((PaymentDivider) item, position);

                default:
                    return false;
            }

        }
    }

    /**
     * Listener of long click on item in alreadyScannedItems
     */
    private class AcceptedItemLongClickListener implements Function2<PaymentItem, Integer, Boolean> {

        @Override
        public Boolean invoke(PaymentItem item, Integer position) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM_LONG, "Accepted item: " + item.getTitle());
            // In ordering mode the long click edits the item. In paying mode it asks for the
            // payment calculator dialog so a chosen quantity can be moved to the bill.
            switch (saleViewModel.getCurrentSaleMode()) {
                case ORDERING:
                    onAcceptedItemOrderingModeClicked(getActivePSContainer(), item, position);
                    return true;
                case PAYING:
                    PaymentFragment.this.emit("openPaymentCalculatorDialog", item);
                    return true;
            }
            return false;
        }
    }

    /**
     * Listener of click on item in alreadyScannedItems
     */
    private class AcceptedItemClickListener implements Function2<PaymentItem, Integer, Unit> {

        @Override
        public Unit invoke(PaymentItem item, Integer position) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Accepted item: " + item.getTitle());
            switch (saleViewModel.getCurrentSaleMode()) {
                case ORDERING:
                    onAcceptedItemOrderingModeClicked(getActivePSContainer(), item, position);
                    break;
                case PAYING:
                    // In paying mode a tap moves one unit to the bill, or the whole quantity for
                    // measured or variable-price items, or the whole quantity when it is below
                    // one.
                    BigDecimal quantity = item.getQuantity();
                    if (!item.hasSIMeasure() && !item.hasVariablePrice()) {
                        //decrement quantity by one for non indivisibles
                        quantity = quantity.min(BigDecimal.ONE);
                    }
                    mPaymentViewModel.moveItemToBill(item, quantity);
                    break;
            }
            return Unit.INSTANCE;
        }
    }

    private boolean onOrderingItemLongClicked(OrderedItem item, int position) {
        PaymentItem payItem = (PaymentItem) item;
        // Returning false for menu-set items leaves the long click unconsumed, and no dialog
        // opens.
        if (payItem.getMenuItem() instanceof MenuSet)
            return false; //menu set items are skipped
        openPaymentItemDetailDialog(getActivePSContainer(), payItem, position);
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM_LONG, "Ordering item: " + payItem.getTitle());
        return true;
    }

    private boolean onOrderingDividerLongClicked(PaymentDivider divider, int position) {
        // The adapter position is captured when the dialog opens, so updates and deletions target
        // that row. A newly created divider is appended instead.
        EditDividerDialog dialog = EditDividerDialog.newInstance(divider, new EditDividerDialog.DialogListener() {
            @Override
            public void dividerCreated(PaymentDivider newDivider) {
                mPaymentViewModel.addOrderingItem(newDivider, false);
            }

            @Override
            public void dividerUpdated(PaymentDivider updatedDivider) {
                mPaymentViewModel.updateOrderingItem(getOrderItemPositionWithoutHeaders(position), updatedDivider);
            }

            @Override
            public void dividerDeleted(PaymentDivider dividerToDelete) {
                mPaymentViewModel.removeOrderingItem(getOrderItemPositionWithoutHeaders(position), dividerToDelete);
            }
        });
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "Divider item");
        showDialog(dialog, EditDividerDialog.TAG, true);
        return true;
    }

    private void openPaymentItemDetailDialog(PSContainer psc, PaymentItem item, int position) {
        if (psc == null) return;

        // While a payment is in progress items are locked and a toast explains this. The
        // espresso-test flag bypasses the lock.
        if (psc.isPaymentInProgress() && !FeatureFlagging.INSTANCE.isEspressoTest()) {
            Toaster.showShort(requireContext(), R.string.split_bill_cant_modify_finish_payment);
        } else {
            // The tag check prevents a second detail dialog from opening on a repeated long press.
            if (getChildFragmentManager()
                    .findFragmentByTag("paymentItemDetailDialog") != null) return;

            PaymentItemDetailDialogFragment dialogFragment = PaymentItemDetailDialogFragment.Companion.newInstance(
                    item.clone(),
                    mPaymentViewModel.getVatChoices(psc.getDeskId())
            );
            // The result LiveData belongs to the dialog model's companion and is observed with the
            // dialog as owner, so observation stops when the dialog is destroyed. The pair holds
            // the original and the edited item.
            PaymentItemDetailDialogModel.Companion.getResult().observe(dialogFragment, result -> {
                processPaymentItemUpdate(result.getFirst(), result.getSecond(), position);
                dialogFragment.dismiss();
            });
            dialogFragment.show(getChildFragmentManager(), "paymentItemDetailDialog");
        }
    }

    private void openVariablePriceCalculatorDialog(PSContainer psc, PaymentItem item, int position) {
        if (psc == null) return;

        if (psc.isPaymentInProgress() && !FeatureFlagging.INSTANCE.isEspressoTest()) {
            Toaster.showShort(requireContext(), R.string.split_bill_cant_modify_finish_payment);
        } else {
            // The dialog is opened through an event. The position is wrapped in Position, and the
            // desk's forced VAT is passed along.
            emit("openVariablePriceCalculatorDialogPM",
                    item, new Position(position), saleViewModel.getCurrentSaleMode(), mPaymentViewModel.getForcedVat(psc.getDeskId()));
        }
    }

    private void onAcceptedItemOrderingModeClicked(PSContainer psc, PaymentItem item, int position) {
        // if item is menu set, we need to show MenuSetsDialog
        if (item instanceof MenuSetPaymentItem) {
            openMenuSetEditDialog(item);
        } else if (item.hasVariablePrice()) {
            openVariablePriceCalculatorDialog(psc, item, position);
        } else {
            openPaymentItemDetailDialog(psc, item, position);
        }
    }

    private void openMenuSetEditDialog(PaymentItem item) {
        emit("menuOpenMenuSetsDialog", Pair.create("paymentItem", item));
    }

    /**
     * Holder for an adapter position passed through events. updateVariableCalculatorDialog reads
     * it back from the dialog model.
     */
    public static class Position {
        private Integer mPosition;

        Position(int position) {
            setPosition(position);
        }

        Integer getPosition() {
            return mPosition;
        }

        void setPosition(int position) {
            mPosition = position;
        }
    }

    /**
     * switch back to ordering mode
     */
    private void onContextualBackButtonClick(View v) {
        moveToSaleMode(SaleMode.ORDERING);
    }

    /**
     * bill only selected items
     */
    private void onContextualPayButtonClick(View v) {
        moveToSaleMode(SaleMode.PAYING);
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Pay Separately");
    }

    /**
     * Pay all button clicked
     */
    private void onContextualPayAllButtonClick(View v) {
        // Everything is moved back from the bill first, so pay-all covers all items, and then
        // ordering finishes with the payAll flag. The response arrives later through
        // onViewModelChange.
        if (getActivePSContainer() == null) return;

        getActivePSContainer().moveAllItemsBackFromBill();
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, Utils.getTextIfButton(v, "Pay All"));
        emit("finishOrdering", Pair.create("payAll", true));
    }

    private void onPayAllResponseReceived() {
        PSContainer psContainer = getActivePSContainer();
        if (psContainer == null) return;

        withViewModel(model -> {
            // Without a predefined payment code the checkout dialog opens with no method
            // preselected. With one, the order is dispatched directly.
            if (psContainer.getPaymentSession().getPredefinedPaymentCode() == null) {
                saleViewModel.openCheckoutDialog(PaymentMethod.NULL, false);
            } else {
                model.dispatchOrder(psContainer);
            }
        });
    }

    private void onPersonClick(View v) {
        PSContainer activePSContainer = getActivePSContainer();
        if (activePSContainer == null) return;

        // The payment detail panel opens only when no payment is in progress, with the same
        // espresso-test bypass used for item editing.
        if (activePSContainer.isPaymentInProgress() && !FeatureFlagging.INSTANCE.isEspressoTest()) {
            Toaster.showShort(requireContext(), R.string.split_bill_cant_modify_finish_payment);
        } else {
            emit("openPaymentDetail", activePSContainer);
        }
    }

    private void updateErrorMessage(int errorTypeCode) {
        if (getViewModel() == null) return;

        String errorMessage = null;
        // Only the two known codes produce a toast; any other code, including the "no message"
        // value, shows nothing.
        switch (errorTypeCode) {
            // barcode scan failed
            case PaymentModel.MESSAGE_SCAN_FAILED: {
                // The toast quotes the scanned code when one is known. The warning log records
                // "UNKNOWN" when it is not.
                String scannedCode = getViewModel().getLastScannedBarcode();
                if (scannedCode == null) {
                    errorMessage = getString(R.string.barcode_scan_failed);
                } else {
                    errorMessage = String.format(
                            getString(R.string.barcode_scan_x_failed),
                            "\"" + scannedCode + "\""
                    );
                }
                MelbetixLog.get().warn(String.format("Barcode scan failed - item %s not found",
                        scannedCode == null ? "UNKNOWN" : scannedCode));
            } break;
            // items can't be modified until the payment is finished
            case PaymentModel.MESSAGE_ERROR_PSC_LOCKED:
                errorMessage = getString(R.string.split_bill_cant_modify_finish_payment);
                break;

        }

        if (errorMessage != null) {
            Toaster.showShort(requireContext(), errorMessage);
        }
    }
}
