/*
 * Lets the user enter a quantity for a payment item on an on-screen calculator, choose a unit,
 * optionally read a weight from a scale, and hand the result to a listener. Calculator callbacks
 * write each change into the view model. onViewModelChange copies the model's display value,
 * value, validation format and scale-loading state back into the views. On submit, when the model
 * asks for a quantity check, a value above the item's quantity opens an alert; otherwise the
 * value, converted to the origin unit, goes to the listener. A close event is then emitted. The
 * binding only exists after onCreateBodyView, so view-touching methods check it or run after
 * onViewCreated.
 */
package com.melbetix.storyouspay.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melbetix.commonutils.toaster.Toaster;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.databinding.DialogCalculatorBinding;
import com.melbetix.storyouspay.extensions.ImmersiveViewExtensionsKt;
import com.melbetix.storyouspay.model.CalculatorValue;
import com.melbetix.storyouspay.model.paymentSession.PaymentItem;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.converters.WeightConverter;
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel;
import com.melbetix.storyouspay.views.Calculator;
import com.melbetix.viewmodel.events.ViewModelEvent;
import com.melbetix.viewmodel.view.ViewModelDialogFragment;

import kotlin.Pair;
import kotlin.Unit;

public class CalculatorDialogFragment
        extends BaseDialogFragment<CalculatorDialogFragment, CalculatorDialogModel>
        implements Calculator.OnChangeListener {
    private DialogCalculatorBinding binding;

    public static final String DIALOG_TAG = "calculatorDialog";

    /**
     * Emitted on cancel, after a normal submit and from both alert buttons, so observers learn the
     * dialog was closed on any of those paths.
     */
    private static final String CLOSE_CALCULATOR_DIALOG_EVENT = "closeCalculatorDialog";

    private CalculatorDialogInteractionListener mInteractionListener;

    /**
     * The last toast shown, kept so that a new message cancels it instead of queuing behind it.
     */
    private Toast mToast;

    public CalculatorDialogFragment() {
    }

    /**
     * The view model goes through the shared ViewModelDialogFragment factory; only the header
     * title is set here.
     */
    public static CalculatorDialogFragment newInstance(
            String title,
            CalculatorDialogModel viewModel
    ) {
        CalculatorDialogFragment fragment = ViewModelDialogFragment
                .newInstance(CalculatorDialogFragment.class, viewModel);
        fragment.setHeader(title);
        return fragment;
    }

    protected void onCreateBodyView(LayoutInflater inflater, ViewGroup body, Bundle savedInstanceState) {
        // Padding is cleared so the calculator layout fills the body; inflating with
        // attachToParent true adds it to body directly.
        body.setPadding(0, 0, 0, 0);
        binding = DialogCalculatorBinding.inflate(inflater, body, true);
        binding.buttonScaleMeasure.setOnClickListener(v -> onScaleMeasureClicked());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(this);

        // Without a binding there are no views to wire, so setup stops here.
        if (binding == null) {
            return;
        }

        binding.calculator.setOnChangeListener(this);

        FragmentActivity activity = getActivity();

        if (getViewModel() == null || activity == null) {
            return;
        }

        // The spinner shows the converter's unit names, or a single entry holding the model's
        // measure when there is no converter. The stored unit index is then reselected.
        binding.unitSpinner.setAdapter(new ArrayAdapter<>(
                activity, android.R.layout.simple_spinner_dropdown_item, getSpinnerValues()
        ));
        binding.unitSpinner.setOnItemSelectedListener(new OnUnitSpinnerItemClickListener());
        binding.unitSpinner.setSelection(getViewModel().getUnitIndex());

//        Disable focusable on all spinners
        ImmersiveViewExtensionsKt.disableFocusOnAllSpinners(binding.container);

        binding.buttonScaleMeasure.setButtonImage(R.drawable.scale_white);
        // The scale button is only shown when the model allows scale use and its converter is a
        // WeightConverter; otherwise it is GONE and takes no space.
        binding.buttonScaleMeasure.setVisibility(
                getViewModel().shouldUseScale()
                        && getViewModel().getConverter() instanceof WeightConverter
                        ? View.VISIBLE : View.GONE
        );

        // Fills the views from the model once, before any calculator input arrives.
        onViewModelChange();
        repaintEAN();
    }

    /**
     * The EAN is read through the view model, falling back to null when there is no model or the
     * item has no menu item; its row is only visible for a non-empty EAN.
     */
    private void repaintEAN() {
        final String ean = withViewModel(
                model -> model.getPaymentItem().getMenuItem() != null
                        ? model.getPaymentItem().getMenuItem().getEan() : null, null);

        if (ean != null && !ean.isEmpty()) {
            binding.eanLayout.setVisibility(View.VISIBLE);
            binding.eanTextView.setText(requireContext().getString(R.string.ean, ean));
        } else {
            binding.eanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCalculatorValueChange(CalculatorValue value) {
        // Calculator input is stored in the model; the views are refreshed from the model in
        // onViewModelChange.
        withViewModel(viewModel -> viewModel.setValue(value));
    }

    @Override
    public void onCalculatorDisplayValueChange(String value) {
        withViewModel(viewModel -> viewModel.setDisplayValue(value));
    }

    @Override
    public void onCalculatorError() {
        showToast(R.string.invalid_quantity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (binding == null) {
            return;
        }

        // The calculator is disposed only if the body was inflated.
        binding.calculator.dispose();
    }

    @NonNull
    private String[] getSpinnerValues() {
        // With no view model this yields an empty array, so the spinner has no entries.
        return withViewModel(viewModel ->
                        viewModel.getConverter() == null ? new String[]{viewModel.getMeasure()} :
                                viewModel.getConverter().getUnitNames(),
                new String[0]
        );
    }

    public CalculatorDialogFragment setCalculatorDialogInteractionListener(CalculatorDialogInteractionListener listener) {
        mInteractionListener = listener;
        return this;
    }

    protected void createButtons() {
        createFooterButton(android.R.string.ok, new OnSubmitClickListener());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Any running scale measurement is stopped before the close event is emitted and the base
        // cancel runs.
        withViewModel(CalculatorDialogModel::stopMeasure);
        emit(new ViewModelEvent(CLOSE_CALCULATOR_DIALOG_EVENT));
        super.onCancel(dialog);
    }

    void onScaleMeasureClicked() {
        MelbetixLog.logUI(MelbetixLog.UiAction.BUTTON, "Scale measure");
        // The overlay appears at once; later model changes set it from isScaleLoading.
        binding.buttonScaleMeasure.showOverlay(true);
        // Each message reported by the scale measurement is shown as a toast; the Kotlin callback
        // must return Unit.INSTANCE.
        withViewModel(viewModel -> viewModel.startScaleMeasure(message -> {
            showToast(message);
            return Unit.INSTANCE;
        }));
    }

    void showToast(final int title) {
        // requireActivity below would throw when detached, so the toast is skipped instead.
        if (getActivity() == null) {
            return;
        }

        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toaster.showLong(requireActivity(), title, toast -> {
            // The toast sits at the top, pushed down by the toast_y_offset dimension.
            toast.setGravity(Gravity.TOP, 0,
                    (int) getResources().getDimension(R.dimen.toast_y_offset));
            return Unit.INSTANCE;
        });
    }

    public void onViewModelChange() {
        super.onViewModelChange();
        withViewModel(viewModel -> {
            binding.calcValue.setText(viewModel.getDisplayValue());
            binding.calculator.setValue(viewModel.getValue());
            binding.calculator.setValidationFormat(viewModel.getValidationFormat());
            binding.buttonScaleMeasure.showOverlay(viewModel.isScaleLoading());
        });
    }

    protected void submit() {
        withViewModel(viewModel -> {
            Double value = viewModel.getValue().toDouble();
            PaymentItem paymentItem = viewModel.getPaymentItem();

            if (viewModel.checkMaxQuantity()
                    && paymentItem != null
                    && value != null
                    && viewModel.convertToInputUnit(value) > paymentItem.getQuantity().doubleValue()
            ) {
                showAlert(
                        getString(R.string.invalid_quantity),
                        getString(R.string.invalid_quantity_dialog_text,
                                paymentItem.getFormattedQuantity(),
                                paymentItem.getPrintableMeasure(getContext())),
                        new Pair<>(R.string.move, (DialogInterface.OnClickListener) (__, ___) -> {
                            dismiss();
                            if (mInteractionListener != null) {
                                // The item's own quantity is passed unchanged; it does not go
                                // through getValueInOriginUnit the way an entered value does.
                                mInteractionListener.onSubmitValue(viewModel.getPaymentItem(),
                                        viewModel.getPaymentItem().getQuantity().doubleValue());
                            }
                            emit(CLOSE_CALCULATOR_DIALOG_EVENT);
                        }),
                        new Pair<>(0, null),
                        new Pair<>(R.string.cancel, (DialogInterface.OnClickListener) (__, ___) -> {
                            dismiss();
                            emit(CLOSE_CALCULATOR_DIALOG_EVENT);
                        })
                );
            } else if (value != null) {
                submitValue(value);
                emit(CLOSE_CALCULATOR_DIALOG_EVENT);
            }
        });
    }

    /**
     * Converts the entered value to the item's origin unit before handing it on; without a
     * listener nothing is submitted.
     */
    private void submitValue(double value) {
        if (mInteractionListener != null) {
            withViewModel(viewModel -> mInteractionListener.onSubmitValue(
                    viewModel.getPaymentItem(),
                    viewModel.getValueInOriginUnit(value)
            ));
        }
    }

    private class OnSubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            submit();
        }
    }

    /**
     * Logs the chosen unit name and stores its index in the model.
     */
    private class OnUnitSpinnerItemClickListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MelbetixLog.logUI(MelbetixLog.UiAction.LIST_ITEM,
                    "Unit: " + binding.unitSpinner.getItemAtPosition(position));
            withViewModel(viewModel -> viewModel.setUnitIndex(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The value is the entered amount in the origin unit, or the item's whole quantity when the
     * over-quantity alert's move button is used.
     */
    public interface CalculatorDialogInteractionListener {
        void onSubmitValue(PaymentItem item, double value);
    }
}
