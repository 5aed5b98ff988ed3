package com.melbetix.storyouspay.fragments.dialogs.nonmodel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.databinding.DialogCalculatorBinding;
import com.melbetix.storyouspay.fragments.dialogs.DataDialogFragment;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.CalculatorValue;
import com.melbetix.storyouspay.model.Currency;
import com.melbetix.storyouspay.model.Discount;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.views.Calculator;

import kotlin.Unit;

/**
 * Dialog with a calculator simulation for typing custom discount
 */
public class DiscountCalculatorDialog extends DataDialogFragment implements Calculator.OnChangeListener {

    /**
     * Argument keys; discount value and type are stored separately and rebuilt into a Discount in
     * onViewCreated.
     */
    private static final String DATA_DISCOUNT_TYPE = "discountType";
    private static final String DATA_DISCOUNT_VALUE = "discountValue";
    private static final String DATA_MAX_PRICE = "maxPrice";
    private static final String DATA_CURRENCY = "currency";

    /**
     * Unit indexes match spinner positions from getSpinnerValues: "%" is at 0 and the currency
     * code at 1.
     */
    private static final int UNIT_PERCENTAGE = 0;
    private static final int UNIT_VALUE = UNIT_PERCENTAGE + 1;

    private OnCalculatorDialogListener mListener;
    private CalculatorValue mValue;
    private int mCurrentUnit;
    private Price mMaxPrice;
    private NewCurrency mCurrency;

    private DialogCalculatorBinding binding;

    /**
     * Creates a new instance of calculator dialog with specified parameters
     *
     * @param maxPrice max price available (to set max possible discount)
     * @param discount discount to start with
     * @param currency currency to show
     * @param listener listener
     * @return new instance of this dialog
     */
    public static DiscountCalculatorDialog newInstance(Price maxPrice, Discount discount, NewCurrency currency, OnCalculatorDialogListener listener) {
        // creates new discount dialog
        DiscountCalculatorDialog dialog = new DiscountCalculatorDialog();

        // packs the parameters into bundle
        Bundle bundle = new Bundle();
        // Only the discount's value and type are kept; its origin is dropped, and submit always
        // creates a CUSTOM discount.
        bundle.putSerializable(DATA_DISCOUNT_VALUE, discount.getValue());
        bundle.putSerializable(DATA_DISCOUNT_TYPE, discount.getType());
        bundle.putSerializable(DATA_MAX_PRICE, maxPrice);
        // The inner Currency is stored and wrapped into a new NewCurrency when the view is
        // created.
        bundle.putSerializable(DATA_CURRENCY, currency.currency);
        dialog.setArguments(bundle);
        // The listener is not in the arguments, so a dialog rebuilt from them has a null listener
        // and OK or cancel only dismisses it.
        dialog.setListener(listener);

        return dialog;
    }

    @Override
    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        container.setPadding(0, 0, 0, 0);
        binding = DialogCalculatorBinding.inflate(inflater, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Without an activity the spinner adapter cannot be built, so the whole setup is skipped.
        if (activity == null) return;

        // sets the calculator listener
        binding.calculator.setOnChangeListener(this);

        // loads the parameters from the bundle
        if (getArguments() != null){
            mMaxPrice = (Price) getArguments().getSerializable(DATA_MAX_PRICE);
            // mCurrency must be loaded before the spinner adapter is built; otherwise
            // getSpinnerValues returns no items.
            mCurrency = new NewCurrency((Currency) getArguments().getSerializable(DATA_CURRENCY));
        }

        // sets the spinner adapter with % and currency code
        if (binding.unitSpinner != null) {
            binding.unitSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, getSpinnerValues()));
            binding.unitSpinner.setOnItemSelectedListener(new DiscountCalculatorDialog.OnUnitSpinnerItemClickListener());

            // sets discount from the bundle
            Bundle args = getArguments();
            if (args != null) {
                Discount.Type type = (Discount.Type) args.getSerializable(DATA_DISCOUNT_TYPE);
                Price price = (Price) args.getSerializable(DATA_DISCOUNT_VALUE);
                Discount discount = new Discount(type, price);
                // The spinner listener ignores its first callback, so this initial selection does
                // not reset the value to zero through setUnitIndex.
                binding.unitSpinner.setSelection(type == Discount.Type.VALUE ? UNIT_VALUE : UNIT_PERCENTAGE);
                // Sets mValue and mCurrentUnit only; bounds are not checked for the initial
                // discount, and the repaint happens below.
                setDiscount(discount);
            }
        }

        // adjusts calculator value according to the discount
        repaintDiscountValue();

        // enabled or disables comma button according to percent and value discount
        enableCommaButton(!isInPercentageMode());

        // sets the validation format for keyboard input
        binding.calculator.setValidationFormat(getValidationFormat());
    }

    /**
     * Display text changes are ignored; only parsed values go through setValue.
     */
    @Override
    public void onCalculatorDisplayValueChange(String value) {
    }

    /**
     * Event after value changed on calculator
     *
     * @param value calculator value
     */
    @Override
    public void onCalculatorValueChange(CalculatorValue value) {
        // Every keypress is bounds checked, which may disable OK and show a toast.
        setValue(value);
    }

    /**
     * Event used when calculator is in unknown state and may be damaged
     */
    @Override
    public void onCalculatorError() {
        showToast(getString(R.string.invalid_quantity));
    }

    private String[] getSpinnerValues() {
        // Before the currency is loaded the spinner gets no items.
        if (mCurrency == null) return new String[0];
        else return new String[]{"%", mCurrency.getCode()};
    }

    /**
     * Adjusts label value and calculator value (should be invoked after change in calculator values)
     */
    private void repaintDiscountValue() {
        // Label and calculator are both refreshed so the shown text and the calculator state stay
        // in sync.
        binding.calcValue.setText(mValue.toString());
        binding.calculator.setValue(mValue);
    }

    @Override
    protected void createButtons() {
        createFooterButton(android.R.string.ok, v -> {
            submit();
        });
    }

    public void setListener(OnCalculatorDialogListener listener) {
        mListener = listener;
    }

    /**
     * Shows toast with message and specified context
     *
     * @param message to show
     */
    private void showToast(String message) {
        Toaster.showShort(requireActivity(), message, toast -> {
            // Toast is pinned to the top with a dimension offset.
            toast.setGravity(Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.toast_y_offset));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener hears about the cancel before the dialog is dismissed.
        if (mListener != null) {
            mListener.onCancel();
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is kept until onDestroy so the calculator can be disposed here.
        binding.calculator.dispose();
    }

    /**
     * Passes the entered custom discount to the listener and dismisses the dialog
     */
    void submit() {
        if (mListener != null) {
            // A percentage discount carries the typed number itself, so 15 means 15 percent; a
            // value discount carries an amount.
            Discount discount = new Discount(
                    Discount.Origin.CUSTOM,
                    isInPercentageMode()
                        ? Discount.Type.PERCENTAGE
                        : Discount.Type.VALUE,
                    new Price(mValue.toDouble()));
            mListener.onSubmit(discount);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    /**
     * Sets the calculator value
     *
     * @param value new value
     */
    public void setValue(CalculatorValue value) {
        mValue = value;
        checkBounds();
        repaintDiscountValue();
    }

    /**
     * Sets the unit index to switch between % and value of disocunt
     *
     * @param unitIndex index of unit
     */
    public void setUnitIndex(int unitIndex) {

        // sets the current unit
        mCurrentUnit = unitIndex;

        // resets the value
        mValue = CalculatorValue.ZERO;

        // enabled or disables comma button according to percent and value discount
        enableCommaButton(!isInPercentageMode());

        // sets the validation format for keyboard input
        binding.calculator.setValidationFormat(getValidationFormat());

        // reapints the values
        repaintDiscountValue();
    }

    /**
     * Enable or disabled main button (typically submit)
     *
     * @param enable true/false
     */
    private void enableMainButton(boolean enable) {
        // OK stays disabled until a value inside the bounds is entered.
        getMainButton().setEnabled(enable);
    }

    /**
     * Enables or disables comma button
     *
     * @param enable enable or not
     */
    private void enableCommaButton(boolean enable) {
        // there is no fraction digits in percent discount
        binding.calculator.setButtonEnabled("COMMA", enable);
    }

    /**
     * Checks if discount value fits bounds of calculator and enables main button according to that.
     */
    private void checkBounds() {
        String exceptionMessage = null;
        Double value = mValue.toDouble();

        // Bounds depend on feature 7: in percentage mode the cap is 100 when it is on and 99 when
        // it is off.
        if (isInPercentageMode()) {
            int maxDiscount = FunctionConfig.isEnabled(FunctionConfig.FULL_DISCOUNT) ? 100 : 99;

            if (value > maxDiscount) {

                exceptionMessage = getContext().getString(R.string.invalid_discount,
                        Integer.toString(maxDiscount) + "%");
            }
        } else {
            // With feature 7 on, a value equal to the max price is accepted; with it off, the
            // value must be strictly below it. For a max of 250: on accepts 250 and rejects
            // 250.01; off rejects 250.
            boolean exceededMax = FunctionConfig.isEnabled(FunctionConfig.FULL_DISCOUNT) && value > mMaxPrice.getValue();

            // reaching the max price itself is not allowed here
            boolean reachedMax = !FunctionConfig.isEnabled(FunctionConfig.FULL_DISCOUNT) && value >= mMaxPrice.getValue();

            if (exceededMax || reachedMax) {
                // The "less" message is used when the max itself was reached.
                exceptionMessage = getContext().getString(reachedMax
                        ? R.string.invalid_discount_less
                        : R.string.invalid_discount,
                        mCurrency.format(mMaxPrice.getRoundValue()));
            }
        }
        // A non-null message marks the value as out of bounds; nothing is thrown.
        boolean wasExceptionThrown = (exceptionMessage != null);

        // enabled main button according whether exception occur or not
        enableMainButton(!wasExceptionThrown);

        // The toast repeats on every out-of-bounds change, not only the first.
        if (wasExceptionThrown) {
            // Shows error message
            showToast(exceptionMessage);
        }
    }

    public boolean isInPercentageMode() {
        // mCurrentUnit starts at 0, so percentage mode is the default until a unit is set.
        return mCurrentUnit == UNIT_PERCENTAGE;
    }

    public void setDiscount(Discount discount) {
        // A null discount resets only the value and keeps the current unit.
        if (discount == null) {
            mValue = CalculatorValue.ZERO;
        } else {
            mValue = new CalculatorValue(discount.getValue().getValue());
            // VALUE maps to UNIT_VALUE, and every other type maps to percentage.
            mCurrentUnit = discount.getType() == Discount.Type.VALUE ? 1 : 0;
        }
    }

    private class OnUnitSpinnerItemClickListener implements AdapterView.OnItemSelectedListener {

        /**
         * Skips the first selection callback, which comes from setting up the spinner.
         */
        private boolean initialized = false;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The first callback comes from spinner setup and is skipped; later ones switch the
            // unit and clear the value.
            if (initialized) {
                setUnitIndex(position);
            }
            initialized = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    public String getValidationFormat() {
        // Percentage accepts 1 to 7 digits with no separators. Value accepts up to 7 integer
        // digits with optional grouping separators and up to 2 decimals, for example
        // "1,234,567.89" when grouping is ',' and decimal is '.'.
        return isInPercentageMode() ?
                "\\d{1,7}+" :
                "\\d{0,1}" + PayOptions.getFormatter().getGroupingSeparatorEscaped() + "?\\d{0,3}" + PayOptions.getFormatter().getGroupingSeparatorEscaped() + "?\\d{0,3}+(" + PayOptions.getFormatter().getDecimalSeparatorEscaped() + "\\d{0,2})?";
    }

    public interface OnCalculatorDialogListener {
        void onSubmit(Discount discount);

        void onCancel();
    }
}
