/*
 * Shows the items moved into the active payment session's bill and keeps the pay button's label
 * and enabled state in step with their sum. It also starts checkout or finishes a split bill.
 * onCreate builds the adapter and subscribes to sale mode and checkout LiveData, onCreateView
 * inflates the binding, and onViewCreated attaches the adapter, repaints and restores any pending
 * payment. repaintBillItems recomputes the shared fields mSum and mHasPredefinedPayment, which
 * updatePayButton, getFinalPrice and onItemClick then read, so a repaint must come first. A click
 * returns an item to the container, and a long click emits an event; the calculator dialog appears
 * whenever the view model carries a CalculatorDialogModel.
 */
package com.melbetix.storyouspay.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.checkout.CheckoutViewModel;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.databinding.FragmentBillBinding;
import com.melbetix.storyouspay.extensions.ContextExtensionsKt;
import com.melbetix.storyouspay.features.payments.PaymentListUIKt;
import com.melbetix.storyouspay.fragments.dialogs.CalculatorDialogFragment;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.model.splitBill.SplitBillData;
import com.melbetix.storyouspay.model.splitBill.SplitBillViewHandler;
import com.melbetix.storyouspay.paymentDetail.PaymentItemAdapter;
import com.melbetix.storyouspay.structures.PaymentItemList;
import com.melbetix.storyouspay.utils.DeskColors;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.ThemeHelper;
import com.melbetix.storyouspay.viewModel.BillModel;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.viewmodel.events.ViewModelEvent;

import java.math.BigDecimal;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;

public class BillFragment extends SubSaleFragment<BillFragment, BillModel> {

    /**
     * Set in onCreateView; every UI update goes through it, so those methods assume the view
     * exists.
     */
    private FragmentBillBinding binding;
    // adapter and data
    private PaymentItemAdapter mBillItemsAdapter;

    /**
     * Sum of the bill items, written only by repaintBillItems; getFinalPrice and
     * enablePayForZeroValues dereference it, so a repaint must run before them.
     */
    private Price mSum;
    /**
     * True when the active session has a predefined payment code; it disables the pay button and
     * ignores item clicks.
     */
    private boolean mHasPredefinedPayment;

    private CheckoutViewModel checkoutViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBillItemsAdapter = new PaymentItemAdapter();

        // Observed with the fragment as owner, not the view's lifecycle; a switch to ORDERING
        // returns all bill items to the session.
        saleViewModel.getCurrentSaleModeLive().observe(this, this::changeSaleMode);

        // Scoped to this fragment, so the split data and payments flow live as long as this
        // fragment instance.
        checkoutViewModel = new ViewModelProvider(this).get(CheckoutViewModel.class);

        // Every checkout change re-runs onViewModelChange, which itself returns early when the
        // fragment is not added.
        checkoutViewModel.getCheckoutLive().observe(this, paymentItems -> onViewModelChange());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentBillBinding.inflate(inflater, container, false);
        binding.contextualSubmitPayButton.setOnClickListener(this::onPayButtonClick);
        binding.billAddItem.setOnClickListener(this::onAddMenuButtonClick);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding.billItemsList != null) {
            // Detaching the adapter lets the RecyclerView be released while the adapter survives
            // for the next view.
            binding.billItemsList.setAdapter(null);
        }
        // No-op listeners make clicks arriving after the view is gone do nothing; the long click
        // reports false, meaning not handled.
        mBillItemsAdapter.setOnItemClickListener((item, integer) -> Unit.INSTANCE);
        mBillItemsAdapter.setOnItemLongClickListener((item, integer) -> false);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.billItemsList.setAdapter(mBillItemsAdapter);
        // no item animations
        binding.billItemsList.setItemAnimator(null);

        mBillItemsAdapter.setOnItemClickListener((item, integer) -> {
            onItemClick(item, integer);
            return Unit.INSTANCE;
        });
        mBillItemsAdapter.setOnItemLongClickListener((item, integer) ->
               onItemLongClick(item)
        );

        // Sets mSum and the predefined flag before onViewModelChange below calls updatePayButton.
        repaintBillItems();

        updateVisibility(getActivePSContainer());

        onViewCreated(this);

        onViewModelChange();

        // Restores a pending payment: if its session code no longer resolves to a container, the
        // state is cleared; otherwise checkout reopens unless split data exists.
        Pair<PayDataStorage, Integer> paymentState = saleViewModel.getPaymentState();
        if (paymentState != null) {
            PSContainer psContainer = ContextExtensionsKt.getDataService(requireActivity()).getPaymentContainer().getPSC(paymentState.getFirst().getPaymentSessionCode());
            if (psContainer == null){//the payment session has been closed (payed/canceled)
                saleViewModel.clearPaymentState();
            } else {
                if(checkoutViewModel.getSplitBillData() == null) {//if not payed in split mode, open checkout modal
                    saleViewModel.openCheckoutDialog(psContainer, paymentState.getFirst());
                }
            }
        }

        initPayments();
    }

    @Override
    public void onActivePSCWillChange(PSContainer currentActivePSC, PSContainer nextActivePSC) {
        // close checkout dialog if moving items back to menu
        if (currentActivePSC != null && currentActivePSC != nextActivePSC) {
            // Runs before super.onActivePSCWillChange, which changes the active container.
            moveAllItemsBack();
            emit(new ViewModelEvent("closeCheckoutDialog"));
        }

        super.onActivePSCWillChange(currentActivePSC, nextActivePSC);
        // Visibility and the model refresh are based on the incoming container.
        updateVisibility(nextActivePSC);
        onViewModelChange();
    }

    /**
     * With no session the add button and list are hidden; otherwise the desk colors are applied
     * and the list is repainted.
     */
    private void updateVisibility(PSContainer nextActivePSC){
        if (nextActivePSC != null) {
            setPaymentSessionColor(nextActivePSC);

            binding.billAddItem.setVisibility(View.VISIBLE);
            binding.billItemsList.setVisibility(View.VISIBLE);

            repaintBillItems();
        } else {
            binding.billAddItem.setVisibility(View.GONE);
            binding.billItemsList.setVisibility(View.GONE);
        }
    }

    private void moveAllItemsBack(){
        if(getActivePSContainer() != null)
            // in case something is moved to bill, move it back
            getActivePSContainer().moveAllItemsBackFromBill();
    }

    public void changeSaleMode(SaleMode saleMode) {
        // Only ORDERING triggers a return of items; other modes leave the bill as it is.
        if(saleMode.equals(SaleMode.ORDERING)) {
            moveAllItemsBack();
        }
    }

    @Override
    public void paymentSessionStateUpdated(@Nullable PSContainer psc) {
        if(psc != null){
            // When the session reports state 9, bill items are returned before the list is
            // repainted.
            if(psc.getPaymentSession().isInState(9)) {
                moveAllItemsBack();
            }
        }

        repaintBillItems();
    }

    /**
     * Changes color of the add item button by the desk colors of the payment session
     *
     * @param psContainer container whose color should be applied
     */
    private void setPaymentSessionColor(@NonNull PSContainer psContainer) {
        // Guard for a detached fragment, where requireContext would throw.
        if (getContext() == null) return;

        DeskColors deskColors = ThemeHelper.INSTANCE.colorsByDesk(psContainer, requireContext());


        @ColorInt int backgroundColor = deskColors.getDarkerColor();
        @ColorInt int textColor = deskColors.getTextColor();

        binding.billAddItem.setBackgroundColor(backgroundColor);
        binding.billAddItem.setTextColor(textColor);
    }

    /**
     * Rebuilds the list from a clone() of the bill-moved items; with no active container the list
     * is empty and the flag is false.
     */
    private void repaintBillItems() {
        PaymentItemList items = new PaymentItemList();

        PSContainer activePSC = getActivePSContainer();
        if (activePSC != null) {
            items.addAll((activePSC.getBillMovedPaymentItems().clone()).values());

            mHasPredefinedPayment = activePSC.getPaymentSession().getPredefinedPaymentCode() != null;
        } else {
            mHasPredefinedPayment = false;
        }
        mBillItemsAdapter.setItems(new ArrayList<>(items.values()));
        mSum = items.getSumPrice();

        // In split state the pay button label belongs to updateBillFragmentState, so it is not
        // overwritten here.
        if(!isSplitState()) {
            binding.contextualSubmitPayButton.setText(getFinalPrice().formattedPrice());

            updatePayButton();
        }
    }


    /**
     * Built from the numeric value of mSum only.
     */
    public Price getFinalPrice() {

        return new Price(mSum.getValue());
    }

    private void updatePayButton() {
        //disable the button if there are no items
        // or when the payment session has a predefined payment
        // or the amount is 0 and it is blocked in the config
        // or the model disables the pay button
        boolean enablePayButton = !mHasPredefinedPayment
                && mBillItemsAdapter.getItemCount() > 0
                && enablePayForZeroValues()
                && !Boolean.TRUE.equals(withViewModelOrNull(model -> model.isPayButtonDisabled()));
        // Example: two items summing to 0.00 with PL_FISCAL enabled leave the button disabled.
        binding.contextualSubmitPayButton.setEnabled(enablePayButton);
    }

    private boolean enablePayForZeroValues() {
        // Sum 0.0 with PL_FISCAL enabled gives false; any non-zero sum, for example 12.50, gives
        // true whatever the config says.
        return Double.compare(mSum.getValue(), 0d) != 0 || !FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL);
    }

    private void initPayments() {
        // Binds the payments flow to the view; the delete callback forwards the payment to
        // checkoutViewModel.
        PaymentListUIKt.setupPayments(
                binding,
                checkoutViewModel.getPaymentsFlow(),
                payment -> {
                    checkoutViewModel.deletePayment(payment);
                    return Unit.INSTANCE;
                }
        );
    }

    @CallSuper
    @Override
    public void onViewModelChange() {
        // The checkout observer is registered in onCreate and can fire while the fragment is not
        // attached.
        if(!isAdded()) return;
        super.onViewModelChange();
        BillModel model = getViewModel();
        if(model != null) {
            updatePayButton();
            updateCalculatorDialog(model.getCalculatorDialogModel());
            // Split states are applied only when split bill is enabled for the sale.
            if(saleViewModel.isSplitBillEnabled()) {
                updateBillFragmentState(model.getState());//update contextual buttons and used fragments
            }
        }
    }


    /**
     * Exactly one of the two lists is visible: the bill list in item mode, the split list in split
     * mode.
     */
    private void switchListVisibility(boolean splitMode) {
        binding.billItemsList.setVisibility(splitMode ? View.GONE : View.VISIBLE);
        binding.billSplitItemsList.setVisibility(splitMode ? View.VISIBLE : View.GONE);

    }

    /**
     * Updates states of buttons on contextual buttons and used fragments as well
     */
    private void updateBillFragmentState(int state) {
        BillModel model = getViewModel();
        if(model == null) return;

        switch (state) {
            case SplitBillViewHandler.STATE_ITEMS:
                // set contextual buttons
                binding.billAddItem.setText(R.string.contextual_button_add_menu);
                binding.contextualSubmitPayButton.setText(getFinalPrice().formattedPrice());

                switchListVisibility(false);
                break;
            // A negative remaining amount is shown as zero on the add button, for example -2.00
            // shows 0 in the same currency; the submit button shows the raw remaining amount and
            // is enabled only once everything is paid.
            case SplitBillViewHandler.STATE_SPLIT_VALUE:
                SplitBillData data = checkoutViewModel.getSplitBillData();
                if(data != null) {
                    // set contextual buttons
                    Price remaining = data.getAmountRemaining();

                    double amountRemaining = data.getAmountRemaining().getValue();
                    boolean isPaidAll = data.isPaidAll();

                    binding.billAddItem.setText(getString(R.string.split_bill_left_to_pay, (amountRemaining < 0) ? new Price(0, remaining.getCurrency()).formattedPrice() : remaining.formattedPrice()));
                    binding.contextualSubmitPayButton.setText(getString(isPaidAll ? R.string.split_bill_finish_payment : R.string.split_bill_left_to_pay , remaining.formattedPrice()));
                    binding.contextualSubmitPayButton.setEnabled(isPaidAll);


                    switchListVisibility(true);
                }
                break;
            default:
                break;
        }

        // invalidate whole list
        binding.billItemsList.invalidate();
    }

    private void updateCalculatorDialog(CalculatorDialogModel calculatorDialogModel) {
        // A null model dismisses the dialog; if one is already shown under this tag it is kept
        // rather than recreated.
        if(calculatorDialogModel == null) {
            dismissDialog("calculatorDialog", true);
        } else {
            if(findDialogByTag("calculatorDialog") != null){
                return;
            }

            showDialog(CalculatorDialogFragment.newInstance(getString(R.string.moving_quantity), calculatorDialogModel)
                    .setCalculatorDialogInteractionListener( (paymentItem, quantity) ->  {
                        PSContainer activePSC = getActivePSContainer();
                        if (activePSC != null) {
                            // The chosen quantity is set on a clone, not on the list item, and
                            // that clone is moved back from the bill.
                            activePSC.moveItemBackFromBill(paymentItem.clone().setQuantity(BigDecimal.valueOf(quantity)));
                        }
                    }), "calculatorDialog", true);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors come from resources, so they are reapplied after a configuration change.
        if (getActivePSContainer() != null) {
            setPaymentSessionColor(getActivePSContainer());
        }
    }

    public void onItemClick(PaymentItem paymentItem, int position) {
        if (!mHasPredefinedPayment && getActivePSContainer() != null) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM, "On bill item clicked: " + paymentItem.getTitle());

            // For items without an SI measure or a variable price, the quantity is capped at 1
            // before moving, so 3 becomes 1 and 0.5 stays 0.5; the row is refreshed.
            if(!paymentItem.hasSIMeasure() && !paymentItem.hasVariablePrice()) {
                paymentItem.setQuantity(paymentItem.getQuantity().min(BigDecimal.ONE));
                mBillItemsAdapter.notifyItemChanged(position);
            }

            getActivePSContainer().moveItemBackFromBill(paymentItem);
       }
    }

    public boolean onItemLongClick(PaymentItem paymentItem) {
        MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM_LONG, "On bill item clicked: " + paymentItem.getTitle());
        // Returning true consumes the long click so no normal click follows.
        emit(new ViewModelEvent("openBillCalculatorDialog").setData(paymentItem));
        return true;
    }

    private void onPayButtonClick(View v) {
        PSContainer psContainer = getActivePSContainer();
        if(psContainer == null) return;

        // log
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Pay Bill " + mSum.formattedPrice());

        SplitBillData splitBillData = checkoutViewModel.getSplitBillData();
        // Finishing a split: all items go back from the bill, the items to pay are moved in again,
        // and a paySplit event carries the container.
        if(splitBillData != null && splitBillData.isPaidAll()) {
            // finish split bill
            psContainer.moveAllItemsBackFromBill(false);
            psContainer.moveItemsToBill(psContainer.getItemsToPay(new ArrayList<>()).values(), false);
            ViewModelEvent event = new ViewModelEvent("paySplit").addParam("psContainer", psContainer);
            emit(event);
        } else {
            // Otherwise checkout opens with a clone of the current bill items.
            PaymentItemList paymentItems = psContainer.getBillMovedPaymentItems().clone();
            saleViewModel.openCheckoutDialog(psContainer, paymentItems);
        }
    }

    private void onAddMenuButtonClick(View v){
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Bill - Add Menu Item");
        // Ignored when there is no model or in split state.
        if(getViewModel() != null && !isSplitState()) {
            emit(new ViewModelEvent("openMenu"));
        }
    }

    private boolean isSplitState(){
        // Needs both split bill enabled and the model in STATE_SPLIT_VALUE; with no model the
        // default FALSE applies.
        return saleViewModel.isSplitBillEnabled() && withViewModel(model -> model.getState() == SplitBillViewHandler.STATE_SPLIT_VALUE, Boolean.FALSE);
    }
}
