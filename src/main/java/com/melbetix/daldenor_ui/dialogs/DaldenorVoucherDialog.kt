/*
 * A non-cancelable dialog collects a voucher amount and number as text LiveData that the layout
 * binding uses through VoucherState. The mediator revalidates after every change to either field,
 * setting that field's error message and the overall validity flag. Start values come from the
 * arguments bundle in onCreateDialog. Confirm publishes a parsed Voucher through
 * confirmedVoucherLive and dismisses; close only dismisses.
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
import com.melbetix.daldenor.model.receipt.Voucher
import com.melbetix.daldenor_ui.R
import com.melbetix.daldenor_ui.databinding.VoucherDialogBinding
import java.math.BigDecimal
import timber.log.Timber

class DaldenorVoucherDialog : DialogFragment(R.layout.voucher_dialog), VoucherState {

    override val voucherAmountLive = MutableLiveData<String?>()
    override val voucherNumberLive = MutableLiveData<String?>()

    override val voucherAmountError = MutableLiveData<String?>()
    override val voucherNumberError = MutableLiveData<String?>()

    /**
     * Stays null until confirm; its observers receive the parsed amount and the number, or an
     * empty number if none was entered.
     */
    val confirmedVoucherLive = MutableLiveData<Voucher?>()

    /**
     * Each callback refreshes only its own field's error but always the combined flag, so "0" in
     * the amount gives a required-field error and false. While context is null the error stays
     * null.
     */
    override val isValidLive = MediatorLiveData<Boolean>().apply {
        addSource(voucherAmountLive) {
            voucherAmountError.value =
                if (isValidVoucherAmount()) null else context?.getString(R.string.required_field)
            value = isValid()
        }
        addSource(voucherNumberLive) {
            voucherNumberError.value =
                if (isValidVoucherNumber()) null else context?.getString(R.string.required_field)
            value = isValid()
        }
    }

    /**
     * The binding gets this fragment as lifecycle owner and as its state, so layout expressions
     * can observe the LiveData above.
     */
    private val binding by ViewBindingDelegate(this) {
        VoucherDialogBinding.inflate(LayoutInflater.from(requireContext())).apply {
            lifecycleOwner = this@DaldenorVoucherDialog
            state = this@DaldenorVoucherDialog

            header.setCloseClickListener {
                Timber.tag(Tag).i("User closes DaldenorVoucherDialog.")
                dismiss()
            }

            confirm.setOnClickListener {
                Timber.tag(Tag).i("User confirmed daldenor voucher data: $this")
                // The amount is parsed again at click time, so "12,5" becomes 12.5.
                confirmedVoucherLive.value =
                    Voucher(getParsedAmount(), voucherNumberLive.value.orEmpty())
                dismiss()
            }
        }
    }

    /**
     * The amount must be strictly positive; empty or non-numeric text parses to zero and fails.
     */
    private fun isValidVoucherAmount() = getParsedAmount() > BigDecimal.ZERO

    // Accepts a comma as decimal separator; missing or unparsable input yields zero.
    private fun getParsedAmount() =
        runCatching { BigDecimal(voucherAmountLive.value?.replace(",", ".")) }
            .getOrDefault(BigDecimal.ZERO)

    /**
     * orEmpty maps null to "", which the regex rejects, so an untouched field is invalid.
     */
    private fun isValidVoucherNumber() =
        voucherNumberLive.value.orEmpty().matches(voucherNumberRegex)

    private fun isValid(): Boolean = isValidVoucherNumber() && isValidVoucherAmount()

    override fun onStart() {
        super.onStart()
        updateHeightOnChange(lifecycleScope)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.getParcelable<Voucher>(INIT_DATA)?.let {
            // toPlainString avoids exponent notation, so 1E+2 is shown as "100".
            voucherAmountLive.value = it.amount.toPlainString()
            voucherNumberLive.value = it.number
        }

        return MaterialAlertDialogBuilder(requireContext(), com.melbetix.design.R.style.Theme_MaterialDialog)
            .setView(binding.root)
            .setCancelable(false)
            .create()
            .also {
                it.setCanceledOnTouchOutside(false)
            }
    }

    companion object {
        private const val INIT_DATA = "initData"
        /**
         * One to fifty ASCII letters or digits, anchored at both ends.
         */
        private val voucherNumberRegex = """^[0-9a-zA-Z]{1,50}$""".toRegex()
        private const val Tag = "DaldenorVoucherDialog"

        @JvmStatic
        internal fun newInstance(initData: Voucher?) = DaldenorVoucherDialog().apply {
            arguments = bundleOf(INIT_DATA to initData)
        }
    }
}
