package com.melbetix.bills.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.math.BigDecimal
import java.util.Date

/**
 * A paid bill kept on the device. Columns follow BillsDao_Impl; objects are stored as JSON by
 * [Converters].
 */
@Entity
data class CachedBill(
    @PrimaryKey val billId: String,
    val paymentBillId: Int?,
    val billImage: String?,
    val billImageLores: String?,
    val createdAt: Date,
    val createdBy: Person,
    val currencyCode: String,
    val customerId: String,
    val customTitle: String?,
    val customText: String?,
    val desk: Desk?,
    val discount: BigDecimal,
    val finalPrice: BigDecimal,
    val finalPriceWithoutTax: BigDecimal,
    val fiscalData: FiscalData?,
    val fiscalized: Boolean,
    val fiscalizedAt: Date?,
    val invoiceData: InvoiceData?,
    val issuedAsVatPayer: Boolean,
    val merchant: Merchant?,
    val orderProvider: OrderProvider?,
    val paidAt: Date?,
    val paidBy: Person?,
    val paymentMethod: String,
    val personCount: Int,
    val refunded: Boolean,
    val refundedBillIdentifier: String?,
    val rounding: BigDecimal,
    val sessionCreated: Date,
    val taxSummaries: Map<String, BigDecimal>?,
    val tips: BigDecimal,
    val transactionId: String?,
    val transaction: Transaction?,
    val additionalPrintData: AdditionalPrintData?,
    val items: List<CachedBillItem>
)
