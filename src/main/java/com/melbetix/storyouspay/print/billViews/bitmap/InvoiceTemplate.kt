/*
 * Fills the fiscal bill layout through the parent template, then adds consumer and supplier blocks
 * when the bill has a fiscal subscriber and is not only a drawer kick. The consumer block text
 * comes from buildFiscalSubscriber. For bank payments it also shows a bank account line and, for
 * Czech merchants, a QR code whose payload comes from getCzBankTransferQrCode. The waiter name is
 * hidden on every path.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.view.View

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.utils.IBANUtilities

import java.util.Locale

import net.glxn.qrgen.android.QRCode

open class InvoiceTemplate(context: Context, templateFacade: TemplateFacade) :
    BillFiscalTemplate(context, templateFacade) {

    override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        super.fillLayoutWithData(bill, driver)
        // This check is what keeps the non-null assertion in buildFiscalSubscriber from throwing.
        if (bill.fiscalSubscriber != null && !bill.isOnlyKickDrawer) {
            binding.consumerText.text = buildFiscalSubscriber(bill)
            binding.consumerText.visibility = VISIBLE
            binding.consumerHeader.text = getString(R.string.bill_consumer)
            binding.consumerHeader.visibility = VISIBLE
            binding.supplierHeader.text = getString(R.string.bill_supplier)
            binding.supplierHeader.visibility = VISIBLE
            if (bill.paymentMethod.isType("bank")) {
                binding.bankAccount.visibility = VISIBLE
                if (bill.bankAccount != null) {
                    // The payload is null unless the merchant's country code is exactly "CZ", so
                    // other merchants get no QR image.
                    getCzBankTransferQrCode(bill)?.also {
                        binding.bankAccountQr.setImageBitmap(
                            QRCode.from(it)
                                .withSize(250,250).bitmap()
                        )
                        binding.bankAccountQr.visibility = VISIBLE
                    }
                    binding.bankAccount.text =
                        getString(R.string.bank_account, bill.bankAccount)
                } else {
                    // With a bank payment but no stored account, a dotted line is printed in place
                    // of the account number.
                    binding.bankAccount.text =
                        getString(
                            R.string.bank_account,
                            ".........................................."
                        )
                }
            }
        }
        binding.BillWaiterName.visibility = GONE
        return this
    }

    private fun getCzBankTransferQrCode(bill: PrintableBill): String? {
        return if (bill.merchant?.countryCode == "CZ") {
            // Locale.US keeps a dot as the decimal separator, so a price of 1234.5 prints as
            // "1234.50". The regex strips every non-digit from the invoice number, so "INV-12/7"
            // becomes "127".
            String.format(
                Locale.US,
                "SPD*1.0*ACC:%1\$s*AM:%2\$.2f*CC:CZK*X-VS:%3\$s",
                IBANUtilities.computeIBANFromCzechBankAccount(bill.bankAccount),
                bill.finalPrice.value, bill.data.invoiceNumber?.replace("[^0-9]".toRegex(), "")
            )
        } else {
            null
        }
    }

    private fun buildFiscalSubscriber(bill: PrintableBill): String {
        val fiscal = bill.fiscalSubscriber!!
        val subscriber = StringBuilder()
        subscriber.append(fiscal.name + "\n")
        subscriber.append(fiscal.address + "\n")
        // Trimming removes the stray space left when the post code or the city is empty.
        subscriber.append(("${fiscal.postCode} ${fiscal.city}").trim())
        subscriber.append('\n')
        fiscal.businessId?.takeIf { it.isNotBlank() }?.let {
            subscriber.append(getString(R.string.bill_ico, it) + "\n")
        }
        // The VAT number is printed only when HAS_VAT_ID is enabled and the value is not blank.
        fiscal.vatNumber
            ?.takeIf { FunctionConfig.isEnabled(FunctionConfig.HAS_VAT_ID) && it.isNotBlank() }
            ?.let {
                subscriber.append(getString(R.string.bill_dic, it) + "\n")
            }
        fiscal.additionalVatNumber?.takeIf { it.isNotBlank() }?.let {
            subscriber.append(getString(R.string.bill_additional_dic, it) + "\n")
        }
        // The leading newline leaves a blank line between the subscriber's identity lines and the
        // invoice details.
        subscriber.appendLine("\n" + getString(R.string.bill_invoice_number, bill.data.invoiceNumber))
        bill.invoiceInfo?.let {
            subscriber.appendLine(getString(R.string.bill_invoice_issue_date, it.issueDate))
            // When PL_FISCAL is enabled, the VAT date is left out and only the issue date and
            // payment date are printed.
            if (!FunctionConfig.isEnabled(FunctionConfig.PL_FISCAL)) {
                subscriber.appendLine(getString(R.string.bill_invoice_vat_date, it.vatDate))
            }
            subscriber.appendLine(getString(R.string.bill_invoice_payment_date, it.paymentDate))
        }
        return subscriber.toString()
    }
}
