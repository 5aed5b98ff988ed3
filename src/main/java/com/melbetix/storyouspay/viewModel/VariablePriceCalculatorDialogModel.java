/*
 * Keeps the state of the variable-price calculator dialog for a payment item: the numeric value,
 * its display string, the dialog position and an optional forced VAT. The value and display
 * setters notify observers so the fragment redraws, and name and VAT editing is locked for online
 * payment items.
 */
package com.melbetix.storyouspay.viewModel;

import com.melbetix.storyouspay.fragments.PaymentFragment;
import com.melbetix.storyouspay.fragments.dialogs.VariablePriceCalculatorDialogFragment;
import com.melbetix.storyouspay.model.CalculatorValue;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.utils.converters.UnitConverter;
import com.melbetix.viewmodel.ViewModelObserver;

public class VariablePriceCalculatorDialogModel extends BaseViewModel<VariablePriceCalculatorDialogFragment> {

    public static final String VALIDATION_FORMAT = UnitConverter.getDefaultOutputFormat();
    /**
     * Decimal with a comma separator: one to seven integer digits, optionally followed by a comma
     * and up to two digits, so "1234,5" and "12," match while "12345678" and "1.5" do not.
     */
    public static final String POLISH_VALIDATION_FORMAT = "\\d{1,7}+(,\\d{0,2})?";

    /**
     * Starts at ZERO, while mDisplayValue stays null until a setter runs.
     */
    private CalculatorValue mValue = CalculatorValue.ZERO;
    private String mDisplayValue;
    private PaymentItem mPaymentItem;
    private PaymentFragment.Position position;
    private final Vat mItemForcedVat;

    public VariablePriceCalculatorDialogModel(BaseViewModel<? extends ViewModelObserver> parent, PaymentItem paymentItem, Vat itemForcedVat) {
        super(parent);
        if (paymentItem != null)
            mPaymentItem = paymentItem;
        mItemForcedVat = itemForcedVat;
    }

    public PaymentFragment.Position getPosition() {
        return position;
    }

    public void setPosition(PaymentFragment.Position position) {
        this.position = position;
    }

    public PaymentItem getPaymentItem() {
        return mPaymentItem;
    }

    public CalculatorValue getValue() {
        return mValue;
    }

    /**
     * Updates only the numeric value; the display string keeps its old text, unlike
     * setValue(CalculatorValue), which also rewrites it from toString.
     */
    public void setValue(double value) {
        mValue = new CalculatorValue(value);
        notifyDataSetChange();
    }

    /**
     * Notification comes from setDisplayValue, so one change event covers both fields.
     */
    public void setValue(CalculatorValue calculatorValue) {
        mValue = calculatorValue;
        setDisplayValue(calculatorValue.toString());
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public void setDisplayValue(String value) {
        mDisplayValue = value;
        notifyDataSetChange();
    }

    public Vat getItemForcedVat() {
        return mItemForcedVat;
    }

    /**
     * return true if name and vat should be readonly (online payment item)
     */
    public boolean isDisabledNameAndVat() {
        return (mPaymentItem != null && mPaymentItem.isOnline());
    }

}
