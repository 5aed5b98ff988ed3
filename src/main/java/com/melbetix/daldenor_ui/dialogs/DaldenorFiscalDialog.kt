/*
 * Shows a non-cancelable dialog that wraps an embedded DaldenorFiscalDataFragment and publishes
 * confirmed FiscalData through confirmedFiscalDataLive. The fragment's validFiscalDataLive and
 * paragonRequired are merged with voidReceiptRequiredLive into a MediatorLiveData that gates the
 * confirm button through the binding. Void receipt and paragon are kept mutually exclusive:
 * turning either one on switches the other off. The factory's arguments are read in
 * onCreateDialog, which also triggers inflation of the lazy binding.
 */
package com.melbetix.daldenor_ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.ViewBindingDelegate
import com.melbetix.design.updateHeightOnChange
import com.melbetix.daldenor.model.receipt.FiscalData
import com.melbetix.daldenor_ui.DaldenorFiscalDataFragment
import com.melbetix.daldenor_ui.orEmpty
import com.melbetix.daldenor_ui.databinding.FiscalDialogBinding
import timber.log.Timber

/**
 * [DialogFragment] to confirm [FiscalData] and [FiscalData.voidReceipt]
 */
class DaldenorFiscalDialog : DialogFragment() {

    companion object {
        private const val INIT_DATA = "initData"
        private const val VOID_RECEIPT_AVAILABLE = "voidReceiptAvailable"

        /**
         * Create a [DaldenorFiscalDialog] instance
         * @param initData [FiscalData] to initialize [DaldenorFiscalDataFragment] with
         * @param isVoidReceiptAvailable set to false if you want the void receipt functionality to be disabled
         */
        @JvmStatic
        internal fun newInstance(
            initData: FiscalData? = null,
            isVoidReceiptAvailable: Boolean = true
        ): DaldenorFiscalDialog =
            DaldenorFiscalDialog().apply {
                // A null initData is stored as a null entry, so getParcelable returns null and
                // fillData is skipped.
                arguments = bundleOf(INIT_DATA to initData, VOID_RECEIPT_AVAILABLE to isVoidReceiptAvailable)
            }
    }

    /**
     * [LiveData] of confirmed [FiscalData]
     */
    val confirmedFiscalDataLive = MutableLiveData<FiscalData>()
    /**
     * Starts false. It is bound to the layout as voidReceiptRequired and feeds the validity
     * mediator.
     */
    internal val voidReceiptRequiredLive = MutableLiveData(false)

    /**
     * The delegate inflates on first access, which happens in onCreateDialog through
     * fiscalDataWidget or binding.
     */
    private val binding by ViewBindingDelegate(this) {
        FiscalDialogBinding.inflate(LayoutInflater.from(requireContext())).apply {
            lifecycleOwner = this@DaldenorFiscalDialog
            val embeddedFiscalDataFragment =
                fiscalDataFragment.getFragment<DaldenorFiscalDataFragment>()
            // Validity is recomputed whenever the void flag or the embedded fiscal data changes. A
            // paragon change only clears the void flag, and that then re-triggers the first
            // source.
            isValid = MediatorLiveData<Boolean>().apply {
                addSource(voidReceiptRequiredLive) { isVoidReceipt ->
                    if (isVoidReceipt) {
                        // Enabling void receipt forces paragon off. setValueIfNotEquals stops the
                        // two sources from bouncing values back and forth.
                        embeddedFiscalDataFragment.paragonRequired.setValueIfNotEquals(false)
                    }

                    value = isConfirmValid(
                        embeddedFiscalDataFragment.validFiscalDataLive.value,
                        isVoidReceipt
                    )
                }
                addSource(embeddedFiscalDataFragment.validFiscalDataLive) { fiscalData ->
                    value = isConfirmValid(
                        fiscalData,
                        voidReceiptRequiredLive.value
                    )
                }
                addSource(embeddedFiscalDataFragment.paragonRequired) { isParagonRequired ->
                    if (isParagonRequired) {
                        voidReceiptRequiredLive.setValueIfNotEquals(false)
                    }
                }
            }

            voidReceiptRequired = voidReceiptRequiredLive

            header.setCloseClickListener {
                Timber.tag("DaldenorFiscalDialog").i("User closes DaldenorFiscalDialog.")
                dismiss()
            }

            // The voidReceipt field comes from the checkbox state, and a missing valid value falls
            // back to orEmpty().
            confirm.setOnClickListener {
                val fiscalData = embeddedFiscalDataFragment.validFiscalDataLive.value
                Timber.tag("DaldenorFiscalDialog")
                    .i("User confirmed daldenor fiscal data: $fiscalData")
                confirmedFiscalDataLive.value =
                    fiscalData.orEmpty().copy(voidReceipt = voidReceiptCheckBox.isChecked)
                dismiss()
            }
        }
    }

    /**
     * Lazy, so onCreateDialog and onDestroyView refer to the same embedded fragment instance.
     */
    private val fiscalDataWidget: DaldenorFiscalDataFragment by lazy {
        binding.fiscalDataFragment.getFragment<DaldenorFiscalDataFragment>()
    }

    override fun onStart() {
        super.onStart()
        updateHeightOnChange(lifecycleScope)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        args?.getParcelable<FiscalData>(INIT_DATA)?.let {
            fiscalDataWidget.fillData(it)
        }
        // A missing key makes getBoolean return false, so the checkbox is enabled only when true
        // was explicitly stored.
        if(args?.getBoolean(VOID_RECEIPT_AVAILABLE) != true) {
            binding.voidReceiptCheckBox.isEnabled = false
        }

        // Cancelable false together with no outside-touch cancel means only the close button or
        // confirm dismisses the dialog.
        return MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
            .setView(binding.root)
            .setCancelable(false)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }
    }

    override fun onDestroyView() {
        // Removes the embedded fragment along with the view. commitAllowingStateLoss avoids an
        // exception if the state has already been saved.
        fiscalDataWidget.parentFragmentManager.beginTransaction().remove(fiscalDataWidget).commitAllowingStateLoss()
        super.onDestroyView()
    }

    /**
     * Skipping equal values means observers do not fire for an unchanged value.
     */
    private fun <T> MutableLiveData<T>.setValueIfNotEquals(value: T) {
        if (this.value != value) {
            this.value = value
        }
    }

    /**
     * Validity is decided by FiscalData.isValid on a copy carrying the void flag, with null inputs
     * replaced through orEmpty().
     */
    private fun isConfirmValid(fiscalData: FiscalData?, voidReceipt: Boolean?) =
        fiscalData.orEmpty().copy(voidReceipt = voidReceipt.orEmpty()).isValid

}
