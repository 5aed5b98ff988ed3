/*
 * Shows a calculator dialog for entering a person count and keeps it in sync with a
 * CalculatorDialogModel. The body layout is inflated into the container first, and onViewCreated
 * then registers the fragment as the calculator's listener and copies the model's state into the
 * views. Each calculator edit is written back to the model and toggles the main button.
 */
package com.melbetix.storyouspay.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogPersonCountBinding
import com.melbetix.storyouspay.model.CalculatorValue
import com.melbetix.storyouspay.viewModel.CalculatorDialogModel
import com.melbetix.storyouspay.views.Calculator
import com.melbetix.viewmodel.view.ViewModelDialogFragment

/**
 * Calculator dialog for setting the number of persons
 */
class PersonCountDialogFragment : CalculatorDialogFragment(), Calculator.OnChangeListener {

    private lateinit var binding: DialogPersonCountBinding

    override fun onCreateBodyView(
        inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?
    ) {
        container.setPadding(0, 0, 0, 0)
        binding = DialogPersonCountBinding.inflate(inflater, container, true)
        // The container is widened to the calculator width plus a margin on each side.
        container.layoutParams.width = resources.getDimensionPixelSize(R.dimen.calculator_layout_width) +
                resources.getDimensionPixelSize(R.dimen.calculator_margin) * 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.calculator.setOnChangeListener(this)
        // Runs once so the display and calculator show the model's current state before any edit.
        onViewModelChange()
    }

    override fun onCalculatorValueChange(value: CalculatorValue) {
        viewModel?.value = value
        // The main button is enabled only for counts above zero, so a value of 0 cannot be
        // confirmed.
        getMainButton()?.isEnabled = value.toDouble() > 0.0
    }

    override fun onViewModelChange() = withViewModel {
        binding.calcValue.text = it.displayValue
        binding.calculator.setValue(it.value)
        binding.calculator.setValidationFormat(it.validationFormat)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the calculator when the fragment is destroyed.
        binding.calculator.dispose()
    }

    companion object {

        const val DIALOG_TAG = "personCountCalculatorDialog"
        /**
         * A regular expression allowing one to three digits, which caps the count at 999.
         */
        private const val VALIDATION_FORMAT = "\\d{1,3}"

        /**
         * @param header Text to be displayed as dialog header
         * @param calculatorDialogModel CalculatorDialogModel
         * @return PersonCountDialogFragment
         */
        @JvmStatic
        fun newInstance(
            header: String?,
            calculatorDialogModel: CalculatorDialogModel?
        ): PersonCountDialogFragment {
            // This is set on the model before the fragment is built, and onViewModelChange passes
            // it to the calculator; a null model leaves it unset.
            calculatorDialogModel?.validationFormat = VALIDATION_FORMAT
            return ViewModelDialogFragment.newInstance(
                PersonCountDialogFragment::class.java, calculatorDialogModel
            ).apply {
                setHeader(header)
            }
        }
    }

}
