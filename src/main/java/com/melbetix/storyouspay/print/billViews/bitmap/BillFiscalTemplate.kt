/*
 * Fills the shared bill layout through the parent template, then adds fiscal details when the
 * matching feature check passes and the bill has custom fiscal data. Both fiscal branches read
 * string keys from customFiscalData and write to the same text and QR views, so if both checks
 * pass the second may overwrite the first. The second branch also styles void receipts and fills
 * the paragon and voucher fields.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import net.glxn.qrgen.android.QRCode

/**
 * See [BillTemplate]
 */
open class BillFiscalTemplate(context: Context, templateFacade: TemplateFacade) :
    BillTemplate(context, templateFacade), FeaturesProvider by DefaultFeaturesProvider(context) {

    /**
     * super runs first so the base layout is filled before any fiscal view changes; the template
     * is itself the returned View.
     */
    override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        super.fillLayoutWithData(bill, driver)

        // An empty fiscal map skips this block and leaves the fiscal views as the base layout set
        // them.
        if (this.isCroatianFiscalizationEnabled() && !bill.customFiscalData.isEmpty()) {
            setBillFiscalTextHr(bill)
        }

        if (this.isSlovakianFiscalizationRequired() && !bill.customFiscalData.isEmpty()) {
            setBillFiscalTextSk(bill)
        }

        return this
    }

    private fun setBillFiscalTextHr(bill: PrintableBill) {
        val fiscalData = bill.customFiscalData

        // Uses the jir format when jir is present, otherwise the pid format; with neither key, no
        // fiscal text is set.
        val string = if (fiscalData["jir"] != null) {
            getString(R.string.zentadex_jir, fiscalData["num"], fiscalData["jir"], fiscalData["pid"])
        } else {
            null
        } ?: if (fiscalData["pid"] != null) {
            getString(R.string.zentadex_pid, fiscalData["num"], fiscalData["pid"])
        } else null

        string?.let {
            binding.BillFiscalText.apply {
                text = it
                visibility = View.VISIBLE
            }
        }

        // The 250 by 250 QR image is shown even when no fiscal text was set.
        fiscalData["qr"]?.let {
            binding.fiscalQr.apply {
                setImageBitmap(QRCode.from(it).withSize(250, 250).bitmap())
                visibility = View.VISIBLE
            }
        }
    }

    private fun setBillFiscalTextSk(bill: PrintableBill) {
        with(bill.customFiscalData) {
            //For original bill print only
            if (!bill.isCopy) {
                // okp without uuid is what marks the receipt with the offline label.
                if (this["uuid"] == null && this["okp"] != null) {
                    binding.offlineReceipt.text = getString(R.string.offline_receipt)
                    binding.offlineReceipt.visibility = View.VISIBLE
                }
                (this["uuid"]?.let {
                    getString(
                        R.string.daldenor_uuid,
                        getOrDefault("billId", "-"),
                        getOrDefault("crc", "-"),
                        this["okp"],
                        it
                    )
                } ?:
                this["pkp"]?.let {
                    getString(
                        R.string.daldenor_pkp,
                        getOrDefault("billId", "-"),
                        getOrDefault("crc", "-"),
                        this["okp"], it
                    )
                })?.let {
                    binding.BillFiscalText.apply {
                        text = it
                        visibility = View.VISIBLE
                    }
                }

                // A qr value shows both the code image and the verification caption.
                this["qr"]?.let {
                    binding.fiscalQr.apply {
                        setImageBitmap(QRCode.from(it).withSize(250, 250).bitmap())
                        visibility = View.VISIBLE
                    }

                    binding.verifyReceiptQr.apply {
                        text = getString(R.string.verify_receipt_qr)
                        visibility = View.VISIBLE
                    }
                }

            }
        }
        // This, and the paragon and voucher setup below, also run for copies.
        bill.daldenorData?.fiscalData?.let {
            if (it.voidReceipt) {
                binding.root.background = ContextCompat.getDrawable(context, R.drawable.void_receipt)
            }
        }

        setupParagon(bill)
        setupVoucher(bill)
    }

    private fun setupParagon(bill: PrintableBill) {
        // Without paragon data the text is set to empty, clearing any earlier value.
        binding.paragon.text = bill.daldenorData?.fiscalData?.paragon?.let {
            getString(
                R.string.daldenor_paragon_print_id_date,
                it.number,
                DateUtils.DMYHM.format(it.date)
            )
        } ?: ""
    }

    private fun setupVoucher(bill: PrintableBill) {
        // The label shows for any voucher; the number row only when the voucher has a number.
        bill.daldenorData?.voucher?.let { daldenorVoucher ->
            binding.daldenorVoucherPrintLabel.visibility = View.VISIBLE
            daldenorVoucher.number?.let {
                binding.daldenorVoucherPrintNumber.visibility = View.VISIBLE
                binding.daldenorVoucherPrintNumber.text =
                    getString(R.string.daldenor_voucher_print_number, it)
            }
        }
    }

    internal fun appendConsumerText(value: String) {
        // Blank text is replaced by value; otherwise trailing whitespace is trimmed and one
        // newline added, so existing "A  " plus "B" gives "A\nB".
        val previousValue = when {
            binding.consumerText.text.isBlank() -> ""
            else -> "${binding.consumerText.text.trimEnd()}\n"
        }
        binding.consumerText.text = previousValue + value
    }
}
