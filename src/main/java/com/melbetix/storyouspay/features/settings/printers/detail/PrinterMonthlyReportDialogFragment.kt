/*
 * Lets the user pick a month and year for a printer's monthly report, then asks the view model to
 * create it. The year spinner drives the month spinner: the current year lists only finished
 * months, and earlier years list all twelve. Pressing confirm locks the dialog until the view
 * model's result flow reports back. On success the dialog closes. On failure it shows an alert and
 * becomes cancelable again.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.DialogPrinterMonthlyReportBinding
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import java.util.Calendar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PrinterMonthlyReportDialogFragment : BaseDialogFragment() {

    private val androidViewModel: PrinterMonthlyReportDialogModel by viewModels {
        PrinterDialogFragmentFactory(this)
    }

    lateinit var binding: DialogPrinterMonthlyReportBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The result is collected before binding is assigned, which works because
        // flowWithLifecycle only collects once the lifecycle reaches STARTED, after onCreateDialog
        // has returned.
        setupResultFlow()
        binding = DialogPrinterMonthlyReportBinding.inflate(LayoutInflater.from(requireContext()))
        binding.headerView.setCloseClickListener {
            // While a report is being created isCancelable is false, so the close button does
            // nothing.
            if (isCancelable) dismiss()
        }

        binding.printerReportYear.apply {
            // Years run newest first, from the latest year that has a finished month down to
            // START_YEAR.
            adapter = createAdapter(getYearWithPastMonths(), START_YEAR)
            onItemSelectedListener = yearSelectedListener
        }

        binding.confirmButton.setOnClickListener {
            // Blocking cancellation and showing the overlay keep the dialog open until the result
            // flow handles the outcome. The month passed on is the spinner's 1-based value, not a
            // Calendar index.
            isCancelable = false
            binding.confirmButton.showOverlay(true)
            androidViewModel.createMonthlyReport(requireContext(), binding.printerReportMonth.selectedItem as Int, binding.printerReportYear.selectedItem as Int)
        }

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    private fun setupResultFlow() {
        lifecycleScope.launch {
            androidViewModel.result.flowWithLifecycle(lifecycle).onEach { result ->
                if (result.isSuccess) {
                    binding.confirmButton.showOverlay(false)
                    dismiss()
                }
                // On failure the dialog stays open and becomes cancelable again, so the user can
                // retry or close it.
                result.exceptionOrNull()?.let { throwable ->
                    binding.confirmButton.showOverlay(false)
                    showPrinterAlertDialog(throwable)
                    isCancelable = true
                }
            }.launchIn(this)
        }
    }

    private fun createAdapter(lowerBound: Int, upperBound: Int): ArrayAdapter<Int> {
        // Both bounds are always included, and the order follows the arguments. For example, (4,
        // 1) gives 4, 3, 2, 1.
        val values = if (lowerBound > upperBound) {
            (lowerBound downTo upperBound).toList()
        } else {
            (lowerBound..upperBound).toList()
        }
        return ArrayAdapter(requireContext(), R.layout.spinner_view, ArrayList(values)).also {
            it.setDropDownViewResource(R.layout.spinner_drop_down_view)
        }
    }

    private fun getYearWithPastMonths(): Int {
        val calendar = Calendar.getInstance()
        val currentMonth = calendar[Calendar.MONTH]

        // In January MONTH is 0, so the current year has no finished month. The previous year then
        // becomes the newest option, which keeps the current-year month list from being empty.
        return if (currentMonth > 0) {
            calendar[Calendar.YEAR]
        } else {
            calendar[Calendar.YEAR] - 1
        }
    }

    private val yearSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            if (binding.printerReportYear.selectedItem as Int == currentYear) {
                // Calendar.MONTH is zero-based, so this lists only the months before the current one
                binding.printerReportMonth.adapter = createAdapter(lowerBound = Calendar.getInstance()[Calendar.MONTH], upperBound = 1)
            } else {
                // Any year other than the current one lists months 12 down to 1.
                binding.printerReportMonth.adapter = createAdapter(lowerBound = MONTHS, upperBound = 1)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    companion object {

        const val DIALOG_TAG = "printerMonthlyReportDialog"

        private const val START_YEAR = 2014
        private const val MONTHS = 12

        fun newInstance(printer: DevicePrinter): PrinterMonthlyReportDialogFragment =
            newPrinterDialogInstance(PrinterMonthlyReportDialogFragment::class.java, printer)
    }
}
