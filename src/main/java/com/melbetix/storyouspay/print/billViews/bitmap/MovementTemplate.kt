/*
 * Prints a cash movement (income or outcome) receipt. It uses the base bill layout with items and
 * VAT recap hidden, and labels the sum by the sign of the price. When Slovak fiscalization is
 * required and the bill has custom fiscal data, `setBillFiscalTextSk` adds the fiscal identifiers,
 * QR code, offline notice and void marking.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade

import java.math.BigDecimal

import net.glxn.qrgen.android.QRCode

open class MovementTemplate(context: Context, templateFacade: TemplateFacade) :
    BillTemplate(context, templateFacade), FeaturesProvider by DefaultFeaturesProvider(context) {

    override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        // A negative value means money going out, so -50 gives "OUTCOME". Zero or positive gives
        // "INCOME".
        val isOutcome = bill.sumPrice.originValue < BigDecimal.ZERO
        super.fillLayoutWithData(bill, driver)
        binding.BillLabelSum.text =
            getString(if (isOutcome) R.string.outcome else R.string.income).uppercase()
        binding.BillItemsHeader.isVisible = false
        binding.BillItems.isVisible = false
        binding.vatRecap.isVisible = false
        // The Slovak fiscal block is skipped when the custom fiscal map is empty.
        if (isSlovakianFiscalizationRequired() && bill.customFiscalData.isNotEmpty()) {
            setBillFiscalTextSk(bill)
        }
        return this
    }

    private fun setBillFiscalTextSk(bill: PrintableBill) {
        // Copies print no fiscal block, QR code or void background.
        if (bill.isCopy) {
            return
        }
        val customData = bill.customFiscalData
        var receiptText: String? = null
        // An OKP without a UUID marks a receipt that was fiscalized offline.
        if (customData["uuid"] == null && customData["okp"] != null) {
            //offline fiscalization
            binding.offlineReceipt.text = getString(R.string.offline_receipt)
            binding.offlineReceipt.visibility = VISIBLE
        }
        // Missing "billId" or "crc" entries print as "-".
        customData["uuid"]?.also {
            receiptText = getString(
                R.string.daldenor_uuid,
                customData.getOrDefault("billId", "-"),
                customData.getOrDefault("crc", "-"),
                customData["okp"],
                it
            )
        }
        // The PKP text is used only when no UUID text was built, because the Elvis operator skips
        // this branch when `receiptText` is already set.
        receiptText ?: customData["pkp"]?.also {
            receiptText = getString(
                R.string.daldenor_pkp,
                customData.getOrDefault("billId", "-"),
                customData.getOrDefault("crc", "-"),
                customData["okp"],
                it
            )
        }
        receiptText?.also {
            binding.BillFiscalText.apply {
                text = it
                visibility = VISIBLE
            }
        }
        // The QR code is shown whenever a "qr" entry exists, whether the text came from the UUID
        // or the PKP.
        customData["qr"]?.also {
            binding.fiscalQr.apply {
                setImageBitmap(QRCode.from(it).withSize(250, 250).bitmap())
                visibility = VISIBLE
                binding.verifyReceiptQr.text = getString(R.string.verify_receipt_qr)
                binding.verifyReceiptQr.visibility = VISIBLE
            }
        }
        // A void receipt gets the void drawable as the background of the whole layout.
        bill.daldenorData?.fiscalData?.apply {
            if (voidReceipt) {
                binding.root.background = ContextCompat.getDrawable(context, R.drawable.void_receipt)
            }
        }
    }
}
