/*
 * Builds service-fee bill lines for a payment session. isApplicable decides whether a session gets
 * a fee at all. createItems then loads the fee's virtual menu item and turns each VAT group of the
 * bill into one payment item, priced at the group's total times the fee rate. The rate, the menu
 * lookup and the desk lookup come in through the constructor, so the same rate applies to every
 * group. createServiceFeeItem and formatServiceFeeRate only shape one item's price, VAT and title.
 */
package com.melbetix.storyouspay.viewModel

import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.desks.DeskRepository
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.ServiceFeeVat
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * serviceFee is a fraction rather than a percent: formatServiceFeeRate multiplies it by 100 for
 * display, so 0.1 stands for 10%.
 */
class ServiceFeeHelper(
    private val serviceFee: BigDecimal,
    private val menuRepository: MenuRepository,
    private val deskRepository: DeskRepository
) : AdditionalBillItemsService {

    private suspend fun getServiceFeeVirtualItem(): MenuItem? {
        return menuRepository.findVirtualItemByType("serviceFee")
    }

    override val menuItemType: String
        get() = "serviceFee"

    override fun isApplicable(psContainer: PSContainer): Boolean {
        // A fee applies only to a session with no order-provider info that sits at a real desk
        // that is not takeaway; Desk.noDesk marks a session without a desk.
        return psContainer.paymentSession.orderProviderInfo == null &&
                !deskRepository.isTakeaway(psContainer.deskId) &&
                psContainer.deskId != Desk.noDesk.deskId
    }

    // One service fee item is created for each VAT rate present in the bill items.
    override suspend fun createItems(billItems: List<PaymentItem>, payData: PayDataStorage): List<PaymentItem> {
        val menuItem = getServiceFeeVirtualItem()
        // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not equal
        // ZERO. A missing virtual item or a negative bill total also yields an empty list.
        if (serviceFee.compareTo(BigDecimal.ZERO) != 0
            && menuItem != null
            && !payData.billItems.sumPrice.isNegative
        ) {
            return billItems.groupBy { it.vat }
                .mapNotNull { (vat, paymentItems) ->
                    val itemsPrice = paymentItems.fold(BigDecimal.ZERO) { acc, item ->
                        acc.add(item.totalPrice.originValue)
                    }
                    // Example: with a rate of 0.1 and items at one VAT rate summing to 200, this
                    // gives one item priced 20.0 whose title ends in "10%".
                    createServiceFeeItem(menuItem, vat!!.let { ServiceFeeVat.by(it, menuItem.title) }, itemsPrice, serviceFee)
                }
        }

        return emptyList()
    }

    override fun prepareData(container: PSContainer) {
        super.prepareData(container)
    }

    private fun createServiceFeeItem(virtual: MenuItem, vat: Vat, itemPrice: BigDecimal, rate: BigDecimal) =
        PaymentItem(virtual).apply {
            price = Price(itemPrice.multiply(rate))
            this.vat = vat
            title = "${virtual.title} ${formatServiceFeeRate(rate)}%"
        }

    private fun formatServiceFeeRate(rate: BigDecimal): String {
        // The pattern "#.##" drops trailing zeros and keeps at most two decimals, so 0.1 shows as
        // 10 and 0.125 as 12.5. The decimal separator follows the default locale.
        val decimalFormat = DecimalFormat("#.##")
        val rateInPercent = rate.multiply(BigDecimal(100))
        return decimalFormat.format(rateInPercent)
    }
}
