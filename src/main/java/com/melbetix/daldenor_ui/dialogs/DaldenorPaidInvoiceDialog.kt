/*
 * Shows a dialog that collects a paid invoice's amount and number and a payment method, beneath a
 * nested fiscal data fragment, and hands back the confirmed result. newInstance packs the inputs
 * into arguments, and onCreateDialog reads them to prefill the nested widget, the amount and
 * number LiveData and the spinner. A MediatorLiveData recomputes field errors and overall validity
 * from the amount, number and the nested fragment's valid data. On confirm the fiscal data is
 * copied with a new PaidInvoice and posted with the selected payment method to
 * confirmedInvoiceDataLive, then the dialog dismisses.
 */
package com.melbetix.daldenor_ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.commonutils.ViewBindingDelegate
import com.melbetix.design.updateHeightOnChange
import com.melbetix.daldenor.model.receipt.FiscalData
import com.melbetix.daldenor.model.receipt.PaidInvoice
import com.melbetix.daldenor_ui.DaldenorFiscalDataFragment
import com.melbetix.daldenor_ui.R
import com.melbetix.daldenor_ui.databinding.DaldenorPaidInvoiceDialogBinding
import java.math.BigDecimal
import timber.log.Timber

class DaldenorPaidInvoiceDialog : DialogFragment(R.layout.daldenor_paid_invoice_dialog),
    PaidInvoiceState {

    /**
     * Inflated on first access, which needs an attached context; onCreateDialog triggers it
     * through fiscalDataWidget, so the click and validity hooks below are registered once.
     */
    private val binding: DaldenorPaidInvoiceDialogBinding by ViewBindingDelegate(this) {
        DaldenorPaidInvoiceDialogBinding.inflate(LayoutInflater.from(requireContext())).apply {
            lifecycleOwner = this@DaldenorPaidInvoiceDialog
            state = this@DaldenorPaidInvoiceDialog

            // daldenor fiscal data
            with(fiscalDataFragment.getFragment<DaldenorFiscalDataFragment>()) {
                // prepare container dialog reflect validity
                this@DaldenorPaidInvoiceDialog.isValidLive().addSource(validFiscalDataLive) {
                    // Validity is recomputed whenever the nested fragment's valid data changes,
                    // since isValid also requires that value to be non-null.
                    this@DaldenorPaidInvoiceDialog.isValidLive().value = isValid()
                }
                // setup close on click
                header.setCloseClickListener {
                    Timber.tag("DaldenorPaidInvoiceDialog").i("User closes DaldenorPaidInvoiceDialog.")
                    this@DaldenorPaidInvoiceDialog.dismiss()
                }
                // setup confirm on click
                confirm.setOnClickListener {
                    // When the nested fragment has no valid data, a default FiscalData is used as
                    // the base.
                    val fiscalData = validFiscalDataLive.value ?: FiscalData()
                    val paidInvoice = PaidInvoice(parsedAmount, invoiceNumberLive.value!!)
                    val paymentMethod =
                        paymentMethodSpinner.selectedItem as? String ?: return@setOnClickListener
                    // copy keeps every other fiscal field and replaces only paidInvoice.
                    val updatedFiscalData = fiscalData.copy(paidInvoice = paidInvoice)
                    Timber.tag("DaldenorPaidInvoiceDialog")
                        .i("User confirmed daldenor invoice data: $updatedFiscalData, paymentMethod: $paymentMethod")
                    // Observers get the result before the dialog is dismissed.
                    confirmedInvoiceDataLive.value = updatedFiscalData to paymentMethod
                    this@DaldenorPaidInvoiceDialog.dismiss()
                }
            }
        }
    }
    private val fiscalDataWidget: DaldenorFiscalDataFragment by lazy {
        binding.fiscalDataFragment.getFragment<DaldenorFiscalDataFragment>()
    }

    //  LiveData
    private val _invoiceAmountLive = MutableLiveData<String?>()
    override val invoiceAmountLive: MutableLiveData<String?>
        get() = _invoiceAmountLive

    private val _invoiceNumberLive = MutableLiveData<String?>()
    override val invoiceNumberLive: MutableLiveData<String?>
        get() = _invoiceNumberLive

    private val _invoiceAmountError = MutableLiveData<String?>()
    override val invoiceAmountError: MutableLiveData<String?>
        get() = _invoiceAmountError

    private val _invoiceNumberError = MutableLiveData<String?>()
    override val invoiceNumberError: MutableLiveData<String?>
        get() = _invoiceNumberError

    // Update observable data

    val confirmedInvoiceDataLive = MutableLiveData<Pair<FiscalData, String>>()
    /**
     * Each amount or number change sets that field's error to the required_field text, or null
     * when valid or when no context is attached, and then refreshes overall validity.
     */
    private val validLiveData = MediatorLiveData<Boolean>().apply {
        addSource(invoiceAmountLive) {
            // update error
            invoiceAmountError.value = if (isValidInvoiceAmount()) null else context?.getString(R.string.required_field)
            // update validity
            value = isValid()
        }
        addSource(invoiceNumberLive) {
            // update error
            invoiceNumberError.value = if (isValidInvoiceNumber()) null else context?.getString(R.string.required_field)
            // update validity
            value = isValid()
        }
    }

    // Lifecycle

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Get init params
        val fiscalData = arguments?.getParcelable<FiscalData>(FISCAL_DATA)
        val paymentMethods = arguments?.getStringArray(PAYMENT_METHODS) ?: arrayOf()

        // Prepare widget
        if (fiscalData != null) {
            fiscalDataWidget.fillData(fiscalData)
            // toPlainString avoids exponent notation, so an amount of 12.50 prefills as "12.50";
            // setting these values also feeds the validity sources.
            invoiceAmountLive.value = fiscalData.paidInvoice?.amount?.toPlainString()
            fiscalData.paidInvoice?.number?.let {
                invoiceNumberLive.value = it
            }
        }

        // Update payment methods
        val adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item, paymentMethods
        )

        binding.paymentMethodSpinner.adapter = adapter
        // A preselected name that is missing from the list gives position -1, which is filtered
        // out, so the spinner keeps its default selection.
        arguments?.getString(PRESELECT_PAYMENT)
            ?.let { adapter.getPosition(it) }?.takeIf { it >= 0 }
            ?.let { binding.paymentMethodSpinner.setSelection(it) }

        // Create dialog
        return MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
            .setView(binding.root)
            .setCancelable(false)
            .create()
            .apply {
                // Together with setCancelable(false), the dialog closes only through the header
                // close button or confirm.
                setCanceledOnTouchOutside(false)
            }
    }

    override fun onStart() {
        super.onStart()
        // Resize dialog dynamically (update height on fiscal data changed).
        updateHeightOnChange(lifecycleScope)
    }

    /**
     * The nested fragment is removed explicitly; commitAllowingStateLoss lets the removal go
     * through even after state has been saved.
     */
    override fun onDestroyView() {
        // Remove nested fiscal data fragment
        fiscalDataWidget.parentFragmentManager.beginTransaction().apply {
            remove(fiscalDataWidget)
            commitAllowingStateLoss()
        }
        super.onDestroyView()
    }

    // Conversion

    private val parsedAmount: BigDecimal
        get() = kotlin.runCatching {
            // A comma is turned into a dot, so "12,5" parses as 12.5; a null value or unparsable
            // text falls back to ZERO through runCatching.
            BigDecimal(invoiceAmountLive.value!!.replace(",", "."))
        }.getOrDefault(BigDecimal.ZERO)

    // Validation

    private fun isValidInvoiceNumber(): Boolean =
        invoiceNumberLive.value.orEmpty().matches(invoiceNumberRegex)

    /**
     * compareTo ignores scale, so "0.00" counts as zero and is rejected even though it matches the
     * regex.
     */
    private fun isValidInvoiceAmount(): Boolean =
        invoiceAmountLive.value.orEmpty().matches(invoiceAmountRegex) && parsedAmount.compareTo(BigDecimal.ZERO) != 0

    override fun isValidLive(): MediatorLiveData<Boolean> = validLiveData

    /**
     * All three checks must pass: number format, a non-zero well-formed amount, and valid fiscal
     * data from the nested fragment.
     */
    private fun isValid(): Boolean =
        isValidInvoiceNumber()
                && isValidInvoiceAmount()
                && fiscalDataWidget.validFiscalDataLive.value != null

    companion object {
        private const val FISCAL_DATA = "fiscal_data"
        private const val PAYMENT_METHODS = "payment_methods"
        private const val PRESELECT_PAYMENT = "preselect_payment_method"
        /**
         * Digits with an optional one or two decimals after a dot or comma: "10", "10,5" and
         * "10.55" pass, while "10.555" and ".5" fail.
         */
        private val invoiceAmountRegex = Regex("^[0-9]+([.,][0-9]{1,2})?$")
        /**
         * One to fifty ASCII letters or digits, with no spaces or punctuation.
         */
        private val invoiceNumberRegex = Regex("^[0-9a-zA-Z]{1,50}$")

        @JvmStatic
        internal fun newInstance(
            fiscalData: FiscalData?, paymentMethods: Array<String>, preselectPaymentName: String?,
        ) = DaldenorPaidInvoiceDialog().apply {
            // The keys must match those read in onCreateDialog; null fiscal data or a null
            // preselected name is stored as null and read back as absent.
            arguments = bundleOf(
                FISCAL_DATA to fiscalData,
                PAYMENT_METHODS to paymentMethods,
                PRESELECT_PAYMENT to preselectPaymentName
            )
        }
    }
}
