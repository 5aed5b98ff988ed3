/*
 * Turns a printable bill and its items into receipt data for the daldenor fiscal library. It
 * chooses the receipt type, rounds amounts to two places, and sets the sign and item type of each
 * price from the refund type. toDaldenorReceiptData builds the header and maps each item through
 * toDaldenorReceiptItem, which uses two private helpers for price sign and item type. The
 * reference receipt id and voucher are worked out once for the bill and passed to every item.
 */
package com.melbetix.storyouspay.features.daldenor

import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.daldenor.model.receipt.ItemType
import com.melbetix.daldenor.model.receipt.ReceiptData
import com.melbetix.daldenor.model.receipt.ReceiptItem
import com.melbetix.daldenor.model.receipt.ReceiptRefundType
import com.melbetix.daldenor.model.receipt.ReceiptType
import com.melbetix.daldenor.model.receipt.Voucher
import com.melbetix.storyouspay.model.BillIdentifier
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.utils.negateIf

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

fun PrintableBill.toDaldenorReceiptData(
    isVatPayer: Boolean,
    refundType: ReceiptRefundType,
    dateCreated: Date,
): ReceiptData {
    // The stored "uuid" fiscal value wins over the original bill identifier, and either is kept
    // only for negative refund types; ordinary sales get null here and on every item.
    val referenceReceiptId =
        (customFiscalData["uuid"] ?: originalBillIdentifierForRefundedBill)?.takeIf { refundType.isNegative }
    // Cash rounding is set on the clone, not on finalPrice itself, so only the reported amount is
    // cash-rounded.
    val finalPriceWithCashRound = finalPrice.clone()
    if (paymentMethod.isType("cash")) {
        finalPriceWithCashRound.setRounding(NewCurrency.Rounding.CASH)
    }
    val isVoidReceipt = daldenorData?.fiscalData?.voidReceipt == true
    // Order matters: a void receipt is NON_VALID_RECEIPT even if it also has a paid invoice.
    return ReceiptData(
        receiptType = if (isVoidReceipt) {
            ReceiptType.NON_VALID_RECEIPT
        } else if (daldenorData?.fiscalData?.paidInvoice != null) {
            ReceiptType.INVOICE_PAYMENT
        } else {
            ReceiptType.RECEIPT
        },
        receiptNumber = BillIdentifier.fromString(billIdentifier).sequence,
        amount = finalPriceWithCashRound.roundValue.setScale(2, RoundingMode.HALF_UP),
        createDate = dateCreated,
        issueDate = dateCreated,
        items = (if (daldenorData?.fiscalData?.paidInvoice == null) items else null)?.map {
            // Invoice-payment receipts carry no items, because the list becomes null and the elvis
            // gives an empty list.
            it.toDaldenorReceiptItem(
                isVatPayer,
                refundType,
                referenceReceiptId,
                daldenorData?.voucher
            )
        } ?: listOf(),
        discountsTotal = BigDecimal.valueOf(discount).setScale(2, RoundingMode.HALF_UP).negateIf(refundType.isNegative),
        isVatPayer = isVatPayer,
        refundType = refundType,
        referenceReceiptId = referenceReceiptId,
        fiscalData = daldenorData?.fiscalData
    )
}

/**
 * Maps one bill line to a receipt item; quantity and VAT are converted as they are, while price
 * and type depend on the refund type and voucher.
 */
@Throws(DaldenorException::class)
fun PrintableBillItem.toDaldenorReceiptItem(
    isVatPayer: Boolean,
    refundType: ReceiptRefundType,
    referenceReceiptId: String?,
    voucher: Voucher?
): ReceiptItem =
    ReceiptItem(
        name = title,
        quantity = BigDecimal.valueOf(quantity),
        vatRate = with(vat) {
            // VAT-exempt lines send a null rate instead of a zero rate.
            if (!exemptFromVat) {
                BigDecimal.valueOf(value)
            } else null
        },
        price = getDaldenorPrice(refundType, voucher),
        isVatPayer = isVatPayer,
        itemType = getDaldenorItemType(refundType),
        referenceReceiptId = referenceReceiptId,
        voucherNumber = voucher?.number.takeIf { type == "voucherExchange" }
    )

/**
 * Gives a signed price. For example, a voucherExchange sale with voucher amount 50 returns -50.
 * Otherwise a refund of a plain item priced 10 gives -10.00, and a refunded deductedDeposit of 5
 * gives 5.00.
 */
private fun PrintableBillItem.getDaldenorPrice(
    refundType: ReceiptRefundType,
    voucher: Voucher?
): BigDecimal {
    val voucherAmount = voucher?.amount?.takeIf { !refundType.isNegative && type == "voucherExchange" }
    if (voucherAmount != null) {
        return voucherAmount.negate()
    } else {
        // HALF_UP to two places, so 3.455 becomes 3.46 before the sign is applied.
        val value = price.originValue.setScale(2, RoundingMode.HALF_UP)
        val negative = (type == "returnablePackage" && price.originValue < BigDecimal.ZERO) ||
                type == "deductedDeposit"
        // The sign is flipped only for a negative refund of a non-negative price; a negative price
        // keeps the item's own sign rule.
        val shouldBeNegative = if (refundType.isNegative && value >= BigDecimal.ZERO) {
            !negative
        } else negative
        return if (shouldBeNegative) value.abs().negate() else value.abs()
    }
}

/**
 * Refund and fix modes are checked before the item's own type, so in those modes packages,
 * deposits and vouchers get no type of their own.
 */
private fun PrintableBillItem.getDaldenorItemType(refundType: ReceiptRefundType): ItemType {
    return when {
        refundType == ReceiptRefundType.REFUND -> {
            if (price.originValue >= BigDecimal.ZERO) {
                ItemType.RETURNED_ITEM
            } else {
                ItemType.FIXED_ITEM
            }
        }

        refundType == ReceiptRefundType.FIX -> {
            ItemType.FIXED_ITEM
        }

        type == "returnablePackage" -> {
            if (price.originValue >= BigDecimal.ZERO) {
                ItemType.POSITIVE
            } else {
                ItemType.RETURNED_PACKAGING
            }
        }

        type == "deductedDeposit" -> {
            ItemType.DEPOSIT
        }

        type == "voucherExchange" -> {
            ItemType.VOUCHER
        }

        else -> {
            ItemType.POSITIVE
        }
    }
}
