/*
 * Builds printable receipt lines from a receipt registration request. It emits, in order, a header
 * block, one semicolon-joined line per item, VAT summary lines, a closing block and an optional QR
 * code line, then drops null entries. The object keeps no mutable state, and every section reads
 * the same receipt data through shared amount and date helpers. Paragon receipts move the issue
 * date from the header to the closing block, next to the create date.
 */
package com.melbetix.daldenor

import com.melbetix.commonutils.DateUtils
import com.melbetix.daldenor.model.receipt.ReceiptResponse
import sk.daldenor.soap.Enums
import sk.daldenor.soap.Enums.ReceiptTypeType.ND
import sk.daldenor.soap.Enums.ReceiptTypeType.UF
import sk.daldenor.soap.Enums.ReceiptTypeType.VK
import sk.daldenor.soap.Enums.ReceiptTypeType.VY
import sk.daldenor.soap.ReceiptDataCType
import sk.daldenor.soap.RegisterReceiptRequest
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.math.RoundingMode
import java.util.Date
import java.util.Locale

/**
 * Turns [RegisterReceiptRequest] to list of strings formatted for printing.
 */
object ReceiptFormatter {

    /**
     * The Slovak locale gives a comma decimal separator, which linesItem relies on when it strips
     * ",00".
     */
    private val locale = Locale("sk")

    /**
     * Conditional lines arrive as nulls and are removed here, so they are skipped rather than
     * printed blank.
     */
    fun format(request: RegisterReceiptRequest, cashRegisterCode: String): List<String> {
        return (linesStart(request.ReceiptData) +
                linesItem(request.ReceiptData) +
                linesVat(request.ReceiptData) +
                linesFinish(request.ReceiptData) +
                qrCode(request, cashRegisterCode)).filterNotNull()
    }

    private fun linesStart(data: ReceiptDataCType): List<String?> {
        val issue: String = format(data.IssueDate)
        val paragon: Boolean = data.Paragon
        return listOf<String?>(
            "",
            data.ReceiptNumber.toString().padStart(RECEIPT_NUMBER_LENGTH, '0'),
            ifType(data,ND) { "NEPLATNÝ DOKLAD" },
            issue.takeIf { !paragon },
            ifType(data,VK) { "VKLAD" },
            ifType(data,VY) { "VÝBER" },
            ifType(data,UF) { data.InvoiceNumber },
        )
    }

    private fun linesFinish(data: ReceiptDataCType): List<String?> {
        val amount = format(data.Amount)
        // Takes the first non-null reference id among the items, or null when there are no items.
        val ref = data.Items?.firstNotNullOfOrNull { it.ReferenceReceiptId }
        val paragon: Boolean = data.Paragon
        // Present only on paragon receipts and padded like the receipt number.
        val paragonNumber = data.ParagonNumber?.takeIf { paragon }?.toString()?.padStart(RECEIPT_NUMBER_LENGTH, '0')
        val issue = format(data.IssueDate)
        val create = format(data.CreateDate)
        return listOf(
            amount,
            ref,
            paragonNumber,
            issue.takeIf { paragon },
            create.takeIf { paragon }
        )
    }

    private fun ifType(
        data: ReceiptDataCType,
        type: Enums.ReceiptTypeType,
        eval: () -> String
    ): String? {
        // Other types yield null without running eval, so InvoiceNumber is read only for UF.
        return if (data.ReceiptType == type) eval() else null
    }

    private fun linesItem(data: ReceiptDataCType): List<String> {
        val items = data.Items ?: return emptyList()
        return items.map { item ->
            val count = format(item.Quantity).replace(",00", "") + "x"
            val price =
                format(item.Price.divide(item.Quantity, QUANTITY_SCALE, RoundingMode.HALF_UP))
            // Any rate other than 20 or 10 is printed as 0.
            val vatId = when (item.VatRate) {
                Enums.VatRateType._20_x002E_00 -> VAT_RATE_20
                Enums.VatRateType._10_x002E_00 -> VAT_RATE_10
                else -> VAT_RATE_0
            }
            val total = format(item.Price)

            mutableListOf(
                item.Name,
                count,
                price,
                vatId,
                total
            ).joinToString(";")
        }
    }

    private fun linesVat(data: ReceiptDataCType): List<String> {
        // With no basic tax base, no VAT lines are printed at all. Otherwise three lines follow:
        // base, rate and VAT, with zero VAT on the tax-free line.
        val basic = data.TaxBaseBasic ?: return emptyList()

        return listOf(
            basic to VAT_RATE_20 to data.BasicVatAmount,
            data.TaxBaseReduced to VAT_RATE_10 to data.ReducedVatAmount,
            data.TaxFreeAmount to VAT_RATE_0 to ZERO,
        ).map {
            mutableListOf(
                format(it.first.first),
                it.first.second.toString(),
                format(it.second)
            ).joinToString(";")
        }
    }

    private fun format(number: BigDecimal): String {
        // Rounds half up to two places, for example 1.005 becomes "1,01".
        return String.format(locale, "%1.2f", number.setScale(2, RoundingMode.HALF_UP))
    }

    private fun format(date: Date): String {
        // Each space becomes ";", so date and time print as separate fields.
        return DateUtils.DMYHMS.format(date).replace(" ", ";")
    }

    private fun qrCode(request: RegisterReceiptRequest, cashRegisterCode: String): List<String> {
        // The ReceiptResponse is built only to read its qrCode property.
        val data = with(request) {
            ReceiptResponse(
                uuid = Header.Uuid,
                okp = ValidationCode.OKP.value,
                pkp = ValidationCode.PKP.value,
                cashRegisterCode = cashRegisterCode,
                billId = ReceiptData.ReceiptNumber.toString(),
                date = ReceiptData.CreateDate,
                amount = ReceiptData.Amount,
                receiptId = null
            )
        }.qrCode

        return listOf(
            "qrcode://$data".takeIf { request.ReceiptData.ReceiptType != ND }
        ).filterNotNull()
    }

    private const val QUANTITY_SCALE = 3
    private const val VAT_RATE_20 = 20
    private const val VAT_RATE_10 = 10
    private const val VAT_RATE_0 = 0
    private const val RECEIPT_NUMBER_LENGTH = 5
}
