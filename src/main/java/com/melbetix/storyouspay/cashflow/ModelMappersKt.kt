/*
 * Turns a CashDeskState into a PrintableCashClose for printing. Amounts become formatted price
 * strings. Per-method maps gain a total entry under TOTAL_PLACEHOLDER, and per-currency cash maps
 * are rekeyed by currency symbol. The parameterless toClosurePrint fills the balance and sales
 * fields. The overload calls it first and then adds the title, place, waiter and target printer.
 */
@file:JvmName("ModelMappersKt")

package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.cashflow.CashflowTips
import com.melbetix.storyouspay.model.cashflow.SalesBreakdown
import com.melbetix.storyouspay.print.PrintableCashClose
import java.math.BigDecimal

const val TOTAL_PLACEHOLDER = "*total*"

/**
 * Folds all prices from Price.getZero with add, formats each value, then puts the formatted sum
 * under TOTAL_PLACEHOLDER. An empty map yields only that total entry, and an existing key equal to
 * the placeholder is overwritten.
 */
fun remapToString(map: Map<String, Price>): Map<String, String> {
	val total = map.entries.fold(Price.getZero()) { acc, entry -> acc.add(entry.value) }
	return map.mapValues { it.value.formattedPrice() }.toMutableMap()
		.apply { put(TOTAL_PLACEHOLDER, total.formattedPrice()) }
}

/**
 * Each key is a currency code matched against the additional and default currencies. The result is
 * keyed by symbol, so codes that share a symbol collapse into one entry.
 */
fun Map<String, BigDecimal>.toPrintValues(): Map<String, String> = map { entry ->
	val all = PayOptions.additionalCurrencies + PayOptions.defaultCurrency
	// unknown codes get a two-decimal currency built from the code itself
	val currency = all.find { it.code == entry.key }
		?: NewCurrency(Currency(entry.key, 2, 2, emptyList(), null, null))
	currency.symbol to Price(entry.value, currency).formattedPrice()
}.toMap()

fun CashDeskState.toClosurePrint() : PrintableCashClose {
    return PrintableCashClose(false).apply {
        this.issueDate = this@toClosurePrint.time
        this.waiterInput = this@toClosurePrint.balance.blind?.let { Price(it).formattedPrice() }
        // Blind input counts as zero when absent, e.g. cash 500 and blind 480 give 20. waiterInput
        // stays null when there is no blind value.
        this.cashflowDifference =
            (this@toClosurePrint.balance.cash - (this@toClosurePrint.balance.blind ?: BigDecimal.ZERO))?.let { Price(it).formattedPrice() }
        this.atCashDesk = Price(this@toClosurePrint.salesAtCashDesk.allSales).formattedPrice()
        this.cashFlow = Price(this@toClosurePrint.balance.cash).formattedPrice()
        this.atCashDeskByPaymentMethod = remapToString(this@toClosurePrint.salesAtCashDesk.byPaymentMethod.mapValues { Price(it.value) })
        this.atCashDeskDiscounts = Price(this@toClosurePrint.salesAtCashDesk.discounts).formattedPrice()
        this.atCashDeskByCashCurrencies = this@toClosurePrint.salesAtCashDesk.byCashCurrencies?.toPrintValues()
        this.atPlace = Price(this@toClosurePrint.salesAtPlace.allSales).formattedPrice()
        this.atPlaceByPaymentMethod = remapToString(this@toClosurePrint.salesAtPlace.byPaymentMethod.mapValues { Price(it.value) })
        this.atPlaceDiscounts = Price(this@toClosurePrint.salesAtPlace.discounts).formattedPrice()
        this.atPlaceByCashCurrencies = this@toClosurePrint.salesAtPlace.byCashCurrencies?.toPrintValues()
        // With no printer breakdown the list is empty rather than null.
        this.salesBreakdowns = this@toClosurePrint.salesAtPlace.byPrinters?.map { SalesBreakdown(it.name, it.sales) } ?: emptyList()
        this.tips = CashflowTips(this@toClosurePrint.salesAtPlace.byTips)
        this.atPlaceByWaiters =
            this@toClosurePrint.salesAtPlace.byWaiters?.associate {
                // Each waiter maps to "cash / total", both formatted as prices.
                it.name to "${Price(it.cashSales).formattedPrice()} / ${Price(it.totalSales).formattedPrice()}"
            }
        this.atPlaceByProducts = this@toClosurePrint.salesAtPlace.byProducts
    }
}

fun CashDeskState.toClosurePrint(
    activeUser: Person?,
    devicePrinterId: String?,
    terminalTicket: String?,
    label: String?
): PrintableCashClose = toClosurePrint().apply {
	// The label becomes the custom title. A null activeUser leaves place and waiter untouched by
	// this call.
	customTitle = label
	activeUser?.let {
		placeId = it.placeId
		placeName = it.placeName
		waiter = it.fullName
	}
	targetDevicePrinterId = devicePrinterId
	this.terminalTicket = terminalTicket
}
