/*
 * Manages a split-bill panel in which a switch chooses between an item-split layout and a
 * value-split layout. The owner reports sale-mode, active-container and accepted-item changes, and
 * these set whether the switch is shown or locked. Flipping the switch swaps the two layouts and
 * reports STATE_ITEMS or STATE_SPLIT_VALUE to an optional listener. The stored sale mode links
 * notifySaleModeChanged to notifyAcceptedItemsChanged, and onDestroyView detaches the switch
 * callback.
 */
package com.melbetix.storyouspay.model.splitBill;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.fragments.SubSaleFragment;
import com.melbetix.storyouspay.model.paymentSession.PSContainer;
import com.melbetix.storyouspay.utils.MelbetixLog;

public class SplitBillViewHandler implements CompoundButton.OnCheckedChangeListener {

    public static final int STATE_ITEMS = 1;
    public static final int STATE_SPLIT_VALUE = 2;

    private final View mLayoutValueSplit;
    private final Switch mSwitch;
    private final View mLayoutItemSplit;
    private final View mLayoutSwitch;
    private SubSaleFragment.SaleMode mCurrentSaleMode;
    private OnSplitBillSwitchChangedListener mListener;



    public SplitBillViewHandler(View view){
        mSwitch = view.findViewById(R.id.payment_split_switch);
        mLayoutValueSplit = view.findViewById(R.id.layout_fragment_payment_split_value);
        mLayoutItemSplit = view.findViewById(R.id.layout_fragment_payment_split_items);
        mLayoutSwitch = view.findViewById(R.id.layout_payment_split);


        mSwitch.setOnCheckedChangeListener(this);
        // The listener is registered first, so if unchecking changes the switch, onCheckedChanged
        // shows the item layout; mListener is still null here, so nothing is reported.
        notifySaleModeChanged(SubSaleFragment.SaleMode.ORDERING, false,false);
    }


    public void onDestroyView() {
        mSwitch.setOnCheckedChangeListener(null);
    }

    public void setListener(OnSplitBillSwitchChangedListener listener){
        this.mListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean splitValues) {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Split Bill toggle show: " + ((splitValues) ? "split values" : "items"));
        // Checked means value split, so the item layout is shown only when unchecked.
        switchLayoutOnChecked(!splitValues);
        if(mListener != null){
            mListener.checkedChanged(splitValues ? STATE_SPLIT_VALUE:STATE_ITEMS);
        }
    }

    public void lockSwitch(boolean b) {
        // Passing true disables the switch.
        mSwitch.setEnabled(!b);
    }

    private void showSwitch(boolean showSwitch) {
        this.mLayoutSwitch.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows either the item split layout or the value split layout.
     *
     * @param isItemSel true if is Item selector
     */
    private void switchLayoutOnChecked(boolean isItemSel) {
        mLayoutItemSplit.setVisibility(isItemSel ? View.VISIBLE : View.GONE);
        mLayoutValueSplit.setVisibility(isItemSel ? View.GONE : View.VISIBLE);
    }

    public void notifyActivePSCChange(PSContainer psContainer) {
        // Only a null container has an effect, hiding the switch.
        if (psContainer == null) {
            showSwitch(false);
        }
    }

    public void notifySaleModeChanged(SubSaleFragment.SaleMode mode, boolean paymentInProgress, boolean hasItemsToPay) {
        mCurrentSaleMode = mode;

        switch (mode) {
            case ORDERING:
                showSwitch(false);
                mSwitch.setChecked(false);
                break;
            case PAYING:
                lockSwitch(paymentInProgress);
                showSwitch(hasItemsToPay);
                // During a payment the switch is locked on value split until a later call passes
                // false.
                if(paymentInProgress){
                    mSwitch.setChecked(true);
                }
                break;
        }
    }

    public void notifyAcceptedItemsChanged(boolean hasItemsToPay){
        // ORDERING with items to pay still keeps the switch hidden.
        showSwitch(mCurrentSaleMode == SubSaleFragment.SaleMode.PAYING && hasItemsToPay);
    }


    public interface OnSplitBillSwitchChangedListener{
        void checkedChanged(int checkedSection);
    }
}
