/*
 * Dialog for entering the price of a variable-price payment item on an on-screen calculator,
 * editing the item's name and choosing its VAT rate. Calculator callbacks push the numeric value
 * and the display string into the view model, and onViewModelChange copies them back onto the
 * calculator and the value label. The VAT spinner lists only valid VATs, and picking one writes it
 * straight onto the view model's payment item. Submitting checks the title, writes title, VAT,
 * quantity one and price onto that item, notifies the optional listener and emits a close event,
 * which cancelling also emits. The adapter built in onCreate must exist before onViewCreated
 * repaints the spinner.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.config.FunctionConfig;
import com.melbetix.storyouspay.databinding.DialogVariablePriceCalculatorBinding;
import com.melbetix.storyouspay.extensions.ImmersiveViewExtensionsKt;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.CalculatorValue;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.paymentSession.ItemVatExtensionsKt;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.TextUtilsKt;
import com.melbetix.storyouspay.viewModel.VariablePriceCalculatorDialogModel;
import com.melbetix.storyouspay.views.Calculator;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class VariablePriceCalculatorDialogFragment extends BaseDialogFragment<VariablePriceCalculatorDialogFragment, VariablePriceCalculatorDialogModel> implements Calculator.OnChangeListener {

    public static final String DIALOG_TAG = "variableCalculatorDialog";

    private DialogVariablePriceCalculatorBinding binding;
    private CalculatorDialogInteractionListener mInteractionListener;
    private Toast mToast;
    private ArrayAdapter<Vat> mVatAdapter;
    /**
     * Valid VATs in the same order as the adapter's array, so a spinner position indexes straight
     * into this list.
     */
    private List<Vat> vats;
    /**
     * Base label text captured before any EAN suffix is added, so repaintEAN always builds from
     * the plain text instead of appending to an already extended label.
     */
    private String mNameTitle;

    public static VariablePriceCalculatorDialogFragment newInstance(String header, VariablePriceCalculatorDialogModel calculatorDialogModel) {
        VariablePriceCalculatorDialogFragment dialog = ViewModelDialogFragment.newInstance(VariablePriceCalculatorDialogFragment.class, calculatorDialogModel);
        dialog.setHeader(header);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only VATs whose isValid returns true are offered; the adapter below receives them as an
        // array in this same order.
        vats = CollectionsKt.filter(PayOptions.getVats(), (Function1<Vat, Boolean>) Vat::isValid);

        mVatAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_view, vats.toArray(new Vat[0]));
        mVatAdapter.setDropDownViewResource(R.layout.spinner_drop_down_view);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogVariablePriceCalculatorBinding.inflate(inflater, container, false);
        ImmersiveViewExtensionsKt.disableFocusOnAllSpinners(binding.baseLayout);
        // setDefaultFocusHighlightEnabled only exists from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.getRoot().setDefaultFocusHighlightEnabled(false);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        repaintVat();

        // With PL_FISCAL enabled, input must be one to seven digits, optionally followed by a
        // comma and up to two decimals, e.g. "1234567,89" passes but "12345678" does not;
        // otherwise the view model's format applies.
        binding.calculator.setValidationFormat(FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL) ? "\\d{1,7}+(,\\d{0,2})?" : VariablePriceCalculatorDialogModel.VALIDATION_FORMAT);
        binding.calculator.setOnChangeListener(this);

        binding.currency.setText(PayOptions.getDefaultCurrency().getSymbol());

        binding.nameEditText.setFilters(new InputFilter[]{TextUtilsKt.getEmojiFilter()});
        binding.nameEditText.setText(getViewModel().getPaymentItem().getTitle());
        // The name field cannot take focus when name and VAT editing is disabled, so the preset
        // title stays as shown.
        binding.nameEditText.setFocusable(!getViewModel().isDisabledNameAndVat());
        mNameTitle = binding.nameLabel.getText().toString();

        onViewCreated(this);
        // Pushes the view model's current value into the calculator and display before the user
        // types anything.
        onViewModelChange();
        repaintEAN();
    }

    private void repaintEAN() {
        // Assumes the payment item and its menu item are non-null whenever a view model exists.
        String ean = (getViewModel() != null ? getViewModel().getPaymentItem().getMenuItem().getEan() : null);
        if (ean != null && !ean.isEmpty()) {
            // Appends the EAN in brackets after three spaces to the captured base label.
            binding.nameLabel.setText(String.format(Locale.US, "%s   (%s)", mNameTitle, getContext().getString(R.string.ean, ean)));
        }
    }

    private void repaintVat() {
        binding.vatSpinner.setAdapter(mVatAdapter);
        selectItemVat();
        // With no valid VATs, both the spinner and its label are hidden.
        if (mVatAdapter.getCount() == 0) {
            binding.vatSpinner.setVisibility(View.GONE);
            binding.vatLabel.setVisibility(View.GONE);
        } else {
            binding.vatSpinner.setVisibility(View.VISIBLE);
            binding.vatLabel.setVisibility(View.VISIBLE);
            // The spinner is shown read-only with a plain VAT label when changing VAT is not
            // allowed or the view model forces a VAT; otherwise it is enabled with a choose-VAT
            // label.
            if (isChangeVatDisabled() || getViewModel().getItemForcedVat() != null) {
                binding.vatLabel.setText(R.string.vat);
                binding.vatSpinner.setEnabled(false);
            } else {
                binding.vatLabel.setText(R.string.choose_vat);
                binding.vatSpinner.setEnabled(true);
            }
        }
        // The selection listener is only attached when name and VAT are editable, so no selection
        // is ever written back otherwise.
        if (getViewModel() != null && !getViewModel().isDisabledNameAndVat()) {
            binding.vatSpinner.setOnItemSelectedListener(new VatSpinnerOnItemSelectedListener());
        }
    }

    private boolean isChangeVatDisabled() {
        // Any one of four conditions blocks VAT changes: editing disabled, the CAN_CHANGE_ITEM_VAT
        // function off, an online item, or no valid VATs.
        return getViewModel().isDisabledNameAndVat() || !FunctionConfig.isEnabled(FunctionConfig.CAN_CHANGE_ITEM_VAT) || getViewModel().getPaymentItem().isOnline() || vats.isEmpty();
    }

    private void selectItemVat() {
        Vat itemVat = ItemVatExtensionsKt.getValidTransitionVat(getViewModel().getPaymentItem());
        // A forced VAT takes priority over the VAT derived from the item.
        if (getViewModel().getItemForcedVat() != null) {
            itemVat = getViewModel().getItemForcedVat();
        }
        if (mVatAdapter != null && itemVat != null) {
            // getPosition matches the VAT against the adapter's entries, which come from the
            // filtered list.
            binding.vatSpinner.setSelection(mVatAdapter.getPosition(itemVat));
        }
    }

    @Override
    public void onCalculatorValueChange(CalculatorValue value) {
        // Calculator callbacks are ignored while no view model is attached.
        if (getViewModel() != null) {
            getViewModel().setValue(value);
        }
    }

    @Override
    public void onCalculatorDisplayValueChange(String value) {
        if (getViewModel() != null) {
            getViewModel().setDisplayValue(value);
        }
    }

    @Override
    public void onCalculatorError() {
        // Raised by the calculator when input is rejected, e.g. it fails the validation format.
        showToast(R.string.invalid_quantity);
    }

    public VariablePriceCalculatorDialogFragment setCalculatorDialogInteractionListener(CalculatorDialogInteractionListener callback) {
        mInteractionListener = callback;
        return this;
    }

    @Override
    protected void createButtons() {
        createFooterButton(android.R.string.ok, new OnSubmitClickListener());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The close event is emitted before the base class handles the cancel.
        emit(new ViewModelEvent("closeCalculatorDialog"));
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The calculator is released only after the base class has finished its own teardown.
        binding.calculator.dispose();
    }

    @Override
    protected void onCreateBodyView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // no body
    }

    /**
     * Shows short toast with specified text.
     *
     * @param id string resource id
     */
    private void showToast(int id) {
        // No toast without an attached activity, since requireActivity would otherwise throw.
        if (getActivity() == null) return;
        if (mToast != null) {
            // Cancelling the previous toast keeps repeated errors from queueing up behind each
            // other.
            mToast.cancel();
        }
        mToast = Toaster.showShort(requireActivity(), id, toast -> {
            toast.setGravity(android.view.Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.toast_y_offset));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewModelChange() {
        super.onViewModelChange();
        if (getViewModel() == null) {
            return;
        }
        binding.calcValue.setText(getViewModel().getDisplayValue());
        binding.calculator.setValue(getViewModel().getValue());
    }

    void submit() {
        String title = binding.nameEditText.getText().toString();
        // Only a completely empty title is refused; a title of spaces passes.
        if (title.isEmpty()) {
            showToast(R.string.failure_item_title_empty);
            return;
        }

        // The calculator value is converted to a Double and used both for the item price and for
        // the listener.
        Double price = getViewModel().getValue().toDouble();
        PaymentItem item = getViewModel().getPaymentItem();

        item.setTitle(title);
        // VAT is recomputed from the item's current state, which already holds any spinner
        // selection stored by the listener.
        item.setVat(ItemVatExtensionsKt.getValidTransitionVat(getViewModel().getPaymentItem()));
        // Quantity is fixed at one, so the entered price is the whole amount for the item.
        item.setQuantity(BigDecimal.ONE);
        item.setPrice(new Price(price));

        // The listener is optional; without one the item is still updated and the dialog still
        // closes.
        if (mInteractionListener != null) {
            mInteractionListener.onSubmitValue(getViewModel().getPaymentItem(), price);
        }

        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, String.format("Submit variable item: %s, price: %s, vat: %s", item.getTitle(), item.getPrice().getValue(), item.getVat()));
        // Closing is requested through the same event as cancelling, after the item has been
        // updated and logged.
        emit(new ViewModelEvent("closeCalculatorDialog"));
    }

    /**
     * Receives the updated payment item and the entered price when the user confirms.
     */
    public interface CalculatorDialogInteractionListener {
        void onSubmitValue(PaymentItem paymentItem, Double price);
    }

    private class OnSubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            submit();
        }
    }

    private class VatSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Re-checked at selection time, so a disabled state leaves the item's VAT untouched.
            if (isChangeVatDisabled()) return;
            // Save the selected vat to the payment item
            Vat mItemVat = vats.get(position);
            getViewModel().getPaymentItem().setVat(mItemVat);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
