/*
 * Builds the negative-priced payment item that credits a daldeNor voucher against a bill, as one
 * of the additional bill item services. createItems takes the bill total after discount and the
 * voucher from the pay data, finds the menu item of type voucherExchange through the repository,
 * and returns an item only when all bill items share one VAT. getOriginalBillItems finds the same
 * menu item for printing. The companion offers the same single-VAT check and the readiness lookup
 * to callers.
 */
package com.melbetix.storyouspay.viewModel

import com.melbetix.daldenor.model.receipt.Voucher
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.menu.MenuItem
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionVat
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.structures.PaymentItemList
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

/**
 * Responsible for creation of [PaymentItem] used for printing E-Kasa voucher to receipt.
 */
class DaldeNorVoucherHelper(private val menuRepository: MenuRepository) : AdditionalBillItemsService {
    override suspend fun createItems(billItems: List<PaymentItem>, payData: PayDataStorage): List<PaymentItem> {
        // The amount that can still be credited is the sum of all bill items minus the discount
        // stored in the pay data.
        val totalToPay = PaymentItemList(billItems).sumPrice.subtract(payData.discount).originValue
        // No daldeNor data, no voucher, or a zero or negative amount yields no items.
        val voucher = (payData.daldenorData ?: return listOf()).voucher
            .takeIf { it != null && it.amount > BigDecimal.ZERO } ?: return listOf()
        val voucherItem: MenuItem = findVoucherMenuItem(menuRepository) ?: return listOf()
        // Grouping by VAT and keeping the map only when it has one key means keys.map returns
        // exactly one item; with two or more VAT rates the result is empty.
        return billItems.groupBy { it.getValidTransitionVat() }.takeIf { it.size == 1 }?.run {
            keys.map { vat ->
                PaymentItem(voucherItem).also { pi ->
                    // do not allow credit more than sale price
                    val price = voucher.amount.takeIf { it <= totalToPay } ?: totalToPay
                    // The credit is the smaller of the voucher amount and the total: a voucher of
                    // 10 on a total of 6 gives a price of -6.
                    pi.price = Price(price.negate())
                    pi.vat = vat
                    pi.note = voucher.number
                }
            }
        } ?: listOf() // skip when multiple VATs involved
    }

    override fun isApplicable(psContainer: PSContainer) = psContainer.paymentSession.orderProviderInfo == null

    override val menuItemType: String get() = "voucherExchange"

    /**
     * Blocks the calling thread for the suspending lookup and returns the items unchanged when no
     * voucher menu item exists; matching lines are cloned, so the input list is left as it was.
     */
    fun getOriginalBillItems(
        items: List<PrintableBillItem>,
        voucher: Voucher
    ): List<PrintableBillItem> = runBlocking { findVoucherMenuItem(menuRepository)?.title }?.let { voucherMealName ->
        items.map {
            if (voucherMealName == it.title) it.clone().apply { price = Price(voucher.amount.negate()) } else it
        }
    } ?: items

    companion object {

        /**
         * An empty collection has zero VAT groups, so it returns false.
         */
        @JvmStatic
        fun canApplyVoucher(billItems: Collection<PaymentItem>) =
            billItems.groupBy { it.getValidTransitionVat() }.size == 1

        /**
         * Voucher exchange is enabled if [MenuItem] having type `voucherExchange`
         * exist in menu.
         */
        @JvmStatic
        suspend fun isReady(menuRepository: MenuRepository): Boolean =
            findVoucherMenuItem(menuRepository) != null

        private suspend fun findVoucherMenuItem(menuRepository: MenuRepository) =
            menuRepository.findVirtualItemByType("voucherExchange")
    }
}
