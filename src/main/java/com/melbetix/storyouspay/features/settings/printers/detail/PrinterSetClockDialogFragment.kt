/*
 * Shows a printer's clock time in a dialog and, on confirm, asks the view model to set that clock.
 * The dialog closes on success and shows an error alert on failure. onCreateDialog wires the
 * displayTime and result flow collectors before inflating the binding, then starts the clock
 * display. While a set request runs, the dialog cannot be cancelled and the confirm button shows
 * an overlay.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.databinding.DialogPrinterSetClockBinding
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PrinterSetClockDialogFragment : BaseDialogFragment() {

    private val androidViewModel by viewModels<PrinterSetClockDialogModel> { PrinterDialogFragmentFactory(this) }

    private lateinit var binding: DialogPrinterSetClockBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Collection uses flowWithLifecycle, so it runs only while the lifecycle is at least
        // started. That comes after this method returns, so the lateinit binding is assigned
        // before any emission touches it.
        setupResultFlow()

        binding = DialogPrinterSetClockBinding.inflate(LayoutInflater.from(requireContext()))
        binding.headerView.setCloseClickListener { if (isCancelable) dismiss() }
        binding.confirmButton.setOnClickListener {
            isCancelable = false
            binding.confirmButton.showOverlay(true)
            androidViewModel.setPrinterClock(requireContext())
        }

        androidViewModel.startClockDisplay(requireContext())

        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    private fun setupResultFlow() {
        lifecycleScope.launch {
            androidViewModel.displayTime
                .flowWithLifecycle(lifecycle)
                .onEach { time -> binding.clockTime.text = time }
                .launchIn(this)

            androidViewModel.result
                .flowWithLifecycle(lifecycle)
                .onEach { result ->
                    if (result.isSuccess) {
                        binding.confirmButton.showOverlay(false)
                        dismiss()
                    }
                    // A failed Result clears the overlay, shows an alert and makes the dialog
                    // cancellable again, so the user can retry or close it.
                    result.exceptionOrNull()?.let { error ->
                        binding.confirmButton.showOverlay(false)
                        showPrinterAlertDialog(error)
                        isCancelable = true
                    }
                }
                .launchIn(this)
        }
    }

    companion object {
        const val DIALOG_TAG = "printerSetClockDialog"

        fun newInstance(printer: DevicePrinter): PrinterSetClockDialogFragment {
            return newPrinterDialogInstance(PrinterSetClockDialogFragment::class.java, printer)
        }
    }
}
