/*
 * Builds a dialog that shows printer setting sections, a header with logo and merchant info and a
 * list of VAT labels, only when the printer supports each function, and saves the settings on
 * confirm. The view model supplies printer capabilities, bill and merchant data, and a result
 * flow. Confirming locks cancellation and shows an overlay on the button. The result collector
 * then either dismisses the dialog on success, or shows an alert and re-enables cancelling on
 * failure.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.storyouspay.databinding.DialogPrinterSettingsBinding
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.BaseDialogFragment
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PrinterSettingsDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogPrinterSettingsBinding
    private val androidViewModel: PrinterSettingsDialogModel by viewModels { PrinterDialogFragmentFactory(this) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Collection runs only while the lifecycle is at least STARTED, the default for
        // flowWithLifecycle. That comes after this method returns, so binding is already assigned
        // when a result is handled.
        setupResultFlow()

        val localBinding = DialogPrinterSettingsBinding.inflate(LayoutInflater.from(requireContext()))
        // The close button respects isCancelable, so it does nothing while a save is in progress.
        localBinding.headerView.setCloseClickListener { if (isCancelable) dismiss() }

        // Hides the header section and returns whether the printer supports the function, so the
        // contents are filled only for a visible section.
        if (localBinding.header.printerSettingsHeader.setSectionVisibility(PrinterDriver.FUNCTION_SETTINGS_HEADER)) {
            localBinding.header.logoImageView.apply {
                val hasLogo = androidViewModel.hasPrinterFunction(PrinterDriver.FUNCTION_SETTINGS_HEADER)
                if (hasLogo) Glide.with(this).load(androidViewModel.bill.billImageUrl2Inch).into(this)
                isGone = !hasLogo
            }
            localBinding.header.printerSettingsHeaderData.text = androidViewModel.merchantInfo
        }

        if (localBinding.vats.printerSettingsVats.setSectionVisibility(PrinterDriver.FUNCTION_SETTINGS_VATS)) {
            // Each VAT entry is destructured and only its third component, the label, is shown,
            // one per line.
            localBinding.vats.printerSettingsVatsData.text =
                PayOptions.vats.joinToString("\n") { (_, _, label) -> label }
        }

        localBinding.confirmButton.setOnClickListener {
            // Blocks cancelling by the close button and by back until a result arrives; the
            // failure branch restores it.
            isCancelable = false
            localBinding.confirmButton.showOverlay(true)
            androidViewModel.savePrinterSettings()
        }
        binding = localBinding

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()

        return dialog
    }

    private fun setupResultFlow() {
        lifecycleScope.launch {
            androidViewModel.result.flowWithLifecycle(lifecycle)
                .onEach { result ->
                    result.onSuccess {
                        binding.confirmButton.showOverlay(false)
                        dismiss()
                    }
                    // On failure the dialog stays open, shows the error in an alert and becomes
                    // cancellable again, so the user can retry or close it.
                    result.onFailure {
                        binding.confirmButton.showOverlay(false)
                        showPrinterAlertDialog(it)
                        isCancelable = true
                    }
                }.launchIn(this@launch)
        }
    }

    // Shows the section only when the printer supports the given function.
    private fun View.setSectionVisibility(requiredFunction: Int): Boolean {
        val hasFunction = androidViewModel.hasPrinterFunction(requiredFunction)
        isGone = !hasFunction

        return hasFunction
    }

    companion object {
        const val DIALOG_TAG = "printerSettingsDialog"

        fun newInstance(printer: DevicePrinter): PrinterSettingsDialogFragment =
            newPrinterDialogInstance(PrinterSettingsDialogFragment::class.java, printer)
    }
}
