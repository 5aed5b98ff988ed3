/*
 * Holds the mutable state of one payment within a payment session: billed items, price, tips,
 * discount, rounding, method, terminal results, and fiscal and invoice data. A new instance gets a
 * random UUID as paymentId and starts with no split parts, while the copy constructor keeps the
 * same paymentId and carries most fields across. Tips are kept at the default currency's scale,
 * and finalPriceWithTips adds them to finalPrice on every read. The three terminal results can
 * only be written together through setTerminalData, and the invoice number is shared between
 * subscriber and invoiceInfo.
 */
package com.melbetix.storyouspay.model.paymentSession

import android.content.Context
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.features.daldenor.DaldenorData
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.FiscalSubscriber
import com.melbetix.storyouspay.model.InvoiceInfo
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import com.melbetix.storyouspay.offlineConn.model.CashChange
import com.melbetix.storyouspay.structures.PaymentItemList
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * The primary constructor is private, so callers either start a fresh payment with a new id or
 * copy an existing one.
 */
data class PayDataStorage private constructor(
    val paymentSessionCode: String,
    val paymentId: String,
    val hideTipsWithCardPayment: Boolean,
    val splitParts: MutableList<PayDataStorageSplitPart>,
) {
    @JvmOverloads
    constructor(
        paymentSessionCode: String,
        hideTipsWithCardPayment: Boolean = FeatureFlagging.shouldHideTipsWhenPayingCard()
    ) : this(
        paymentSessionCode,
        UUID.randomUUID().toString(),
        hideTipsWithCardPayment,
        ArrayList()
    )

    /**
     * splitParts, orderingItems and billItems get new containers, but their elements stay shared;
     * daldenorData goes through the data class copy, which is shallow. activeUserId, cashChanges
     * and refundReason are not assigned here and keep their defaults in the copy.
     */
    constructor(origin: PayDataStorage) : this(
        origin.paymentSessionCode,
        origin.paymentId,
        origin.hideTipsWithCardPayment,
        origin.splitParts.toMutableList()
    ) {
        orderingItems = origin.orderingItems.toMutableList()
        billItems = origin.billItems.clone()
        printType = origin.printType
        resumeHandler = origin.resumeHandler
        personCount = origin.personCount
        discount = origin.discount
        rounding = origin.rounding
        tips = origin.tips
        finalPrice = origin.finalPrice
        paymentMethod = origin.paymentMethod
        // Goes through setTerminalData because the three terminal properties have private setters.
        setTerminalData(
            origin.lastTransAuthCode,
            origin.sellerTerminalTicket,
            origin.customerTerminalTicket
        )
        terminalTransaction = origin.terminalTransaction
        subscriber = origin.subscriber
        tableIdentifier = origin.tableIdentifier
        invoiceInfo = origin.invoiceInfo
        currency = origin.currency
        cashToReturn = origin.cashToReturn
        payLoyaltyData = origin.payLoyaltyData
        waiter = origin.waiter
        billId = origin.billId
        deviceName = origin.deviceName
        isResume = origin.isResume
        isSplitPart = origin.isSplitPart
        daldenorData = origin.daldenorData?.copy()
        paymentBillId = origin.paymentBillId
    }

    var orderingItems: MutableList<OrderedItem?> = ArrayList()

    var billItems = PaymentItemList()
    var printType = PrintType.PRINT_TYPE_FISCAL
    var resumeHandler = ResumeHandler.DEFAULT
    var personCount = 1
    var discount: Price = Price.getZero()

    var rounding: Price = Price.getZero()
    // stored rounded to the default currency's precision
    var tips: BigDecimal = BigDecimal.ZERO
        set(value) {
            // Rounds HALF_UP at the default currency's scale, not the scale of currency: with a
            // scale of 2, 12.345 is stored as 12.35 and 12.344 as 12.34.
            field = value.setScale(PayOptions.defaultCurrency.currency.rounding, RoundingMode.HALF_UP)
        }

    var finalPrice: Price = Price.getZero()

    // price with tips
    val finalPriceWithTips: Price
        get() = finalPrice.add(tips)

    var paymentMethod: PaymentMethod = PaymentMethod.NULL
    var terminalTransaction: TerminalTransactionInfo? = null
    var subscriber: FiscalSubscriber? = null

    var tableIdentifier: String? = null
    var invoiceInfo: InvoiceInfo? = null

    var activeUserId: String? = null

    var currency: NewCurrency = PayOptions.defaultCurrency

    var cashToReturn: Price? = null
    var cashChanges: List<CashChange>? = null

    var payLoyaltyData: PayLoyaltyData? = null
    var waiter: String? = null
    var billId: String? = null

    var deviceName: String? = null

    var isResume: Boolean = false
    var isSplitPart: Boolean = false

    var daldenorData: DaldenorData? = null
    var paymentBillId: String? = null

    var lastTransAuthCode: String? = null
        private set

    var sellerTerminalTicket: String? = null
        private set
    var customerTerminalTicket: String? = null
        private set

    var refundReason: Int? = null

    /**
     * Reads subscriber first and falls back to invoiceInfo; a write goes to both, and is dropped
     * when neither is set.
     */
    var invoiceNumber: String?
        get() = subscriber?.invoiceNumber ?: invoiceInfo?.invoiceNumber
        set(value) {
            subscriber?.invoiceNumber = value
            invoiceInfo?.invoiceNumber = value
        }

    fun setTerminalData(lastTransAuthCode: String?, sellerTerminalTicket: String?, customerTerminalTicket: String?) {
        this.lastTransAuthCode = lastTransAuthCode
        this.sellerTerminalTicket = sellerTerminalTicket
        this.customerTerminalTicket = customerTerminalTicket
    }

    fun addSplitPart(splitPart: PayDataStorageSplitPart) {
        splitParts.add(splitPart)
    }

    /**
     * Looks the container up by paymentSessionCode in the data service's payment container; the
     * result may be null.
     */
    fun getPsContainer(context: Context): PSContainer? = context.getDataService().paymentContainer.getPSC(paymentSessionCode)

    /**
     * Sums billItems only, so finalPrice, tips, discount and rounding do not affect this value.
     */
    fun calculateTotalPrice(): BigDecimal = billItems.sumPrice.originValue

    /**
     * False when any link in the chain is null or the number is blank, since isNullOrBlank is true
     * for null.
     */
    fun hasPaidInvoiceNumber() = !(daldenorData?.fiscalData?.paidInvoice?.number.isNullOrBlank())

    /**
     * resId is the string resource shown for each print type.
     */
    enum class PrintType(val resId: Int) {
        PRINT_TYPE_FISCAL(R.string.print_type_fiscal),
        PRINT_TYPE_INVOICE(R.string.print_type_invoice),
        PRINT_TYPE_DIGITAL(R.string.print_type_digital),
        PRINT_TYPE_GASTRO_SERVICE(R.string.print_type_gastro_service),
        PRINT_TYPE_CATERING_SERVICE(R.string.print_type_catering_service),
        PRINT_TYPE_FISCAL_NIP(R.string.print_type_print_with_nip),
        PRINT_TYPE_PAID_INVOICE(com.melbetix.daldenor_ui.R.string.print_type_invoice_payment)
    }

    enum class ResumeHandler {
        DEFAULT, BILLS_OVERVIEW_CHANGE_PAYMENT_METHOD, BILLS_OVERVIEW_DALDENOR_INVOICE_PAYMENT, BILLS_OVERVIEW_REFUND
    }
}
