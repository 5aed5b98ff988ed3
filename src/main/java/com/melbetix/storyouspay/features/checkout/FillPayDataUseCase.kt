/*
 * Prepares a payment's PayDataStorage for checkout. It first pairs bill items that lack a menu
 * item with menu entries and resets item VATs to the ones valid now. It then lets the additional
 * bill items helper update the data, and finally fills price, discount, rounding, tips, waiter,
 * device, method and person count from the checkout data. The final price applies the discount,
 * adds the non-discountable part and uses cash rounding for cash payments. The rounding field
 * holds only the amount that rounding adds.
 */
package com.melbetix.storyouspay.features.checkout

import android.content.Context

import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FeaturesProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.menu.MenuItemFinderFactory
import com.melbetix.storyouspay.menu.pairItems
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.getValidTransitionVat
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.viewModel.AdditionalBillItemsHelper

/**
 * Each default dependency is taken from the context's repository provider. checkoutData is read
 * from whichever payment session container is active when the use case is built.
 */
class FillPayDataUseCase(
    context: Context,
    private val authRepo: AuthRepository = context.repProvider.auth,
    private val menuRepo: MenuRepository = context.repProvider.menu,
    private val deviceConfigRepo: DeviceConfigRepository = context.repProvider.deviceConfig,
    private val checkoutData: CheckoutViewModule = context.repProvider.activePSC.checkoutData,
    private val additionalItemsHelper: AdditionalBillItemsHelper = AdditionalBillItemsHelper(
        deviceConfigRepo.getServiceFee(),
        menuRepo,
        context.repProvider.desk,
        context.dataService.loyaltyProgrammeContainer,
    ),
): FeaturesProvider by DefaultFeaturesProvider(context) {

    suspend operator fun invoke(
        inPayData: PayDataStorage,
        psContainer: PSContainer,
        paymentMethod: PaymentMethod,
        extra: Params,
    ): PayDataStorage {
        // Both steps change inPayData.billItems in place, so updatePayData receives items that are
        // already paired and carry current VATs.
        addMenuItemsIfMissing(inPayData.billItems)
        setNowValidVats(inPayData.billItems)

        // Fields assigned inside apply replace any values updatePayData may have set on them.
        val payData = additionalItemsHelper.updatePayData(inPayData, psContainer)
            .apply {
                val (totalPrice, roundingAmount) = getFinalAndRoundedPrice(paymentMethod, extra)
                finalPrice = totalPrice
                discount = checkoutData.discountValue.getDiscountPrice(extra.price)
                rounding = roundingAmount
                tips = checkoutData.tipsValue.second
                waiter = authRepo.activeUser.value?.getWaiterName()
                this.deviceName = deviceConfigRepo.device?.tabletId?.toString()
                this.paymentMethod = paymentMethod
                // The session's party size is used only when a person count is required, every
                // item is on the bill and no customer count was set at checkout. Otherwise, or
                // when the note has no count, checkoutData.customerCount is used. For example, a
                // note count of 4 with a count of 2 set at checkout gives 2.
                this.personCount =
                    psContainer.paymentSession.note.personCount?.let { sessionPartySize ->
                        if (isRequiredNumberOfPerson() && psContainer.allItemsOnBill() && !checkoutData.isCustomerCountSet)
                            sessionPartySize else null
                    } ?: checkoutData.customerCount

                // Only "moveToHotel" forces digital printing. For other methods the print type is
                // left as it was.
                if (paymentMethod.isType("moveToHotel")) {
                    this.printType = PayDataStorage.PrintType.PRINT_TYPE_DIGITAL
                }
            }

        return payData
    }

    private suspend fun addMenuItemsIfMissing(items: PaymentItemList) {
        val pairMenuItems = MenuItemFinderFactory(menuRepo)
        // A top-level item is selected when it or any of its flattened sub-items has no menu item.
        // The whole item is then passed on for pairing.
        val nonPairedItems =
            items.values.filter { item ->
                item.flatten().any { subItem ->
                    subItem.menuItem == null
                }
            }

        pairItems(nonPairedItems, pairMenuItems)
    }

    /**
     * Returns the price and the rounding difference. If cash rounding turned 10.47 into 10.50, the
     * pair would be (10.47, 0.03). Methods other than cash keep whatever rounding the price
     * already had.
     */
    private fun getFinalAndRoundedPrice(paymentMethod: PaymentMethod, extra: Params): Pair<Price, Price> {
        val priceAfterVouchers = getPriceAfterVouchers(extra)

        if (paymentMethod.code == "cash") {
            // This changes the rounding of priceAfterVouchers itself, so the first element of the
            // returned pair carries cash rounding.
            priceAfterVouchers.setRounding(NewCurrency.Rounding.CASH)
        }

        val roundedPrice = Price(priceAfterVouchers.roundValue)
        return priceAfterVouchers to roundedPrice.subtract(priceAfterVouchers)
    }

    private fun getPriceAfterVouchers(extra: Params): Price {
        // The discount applies only to extra.price. The non-discountable part is added after it.
        val finalPrice = checkoutData.discountValue.getFinalPrice(extra.price)
            .add(extra.nonDiscountablePrice)

        val priceIsNegative = finalPrice.originValue.signum() < 0
        val voucherPriceIsNegative = extra.voucherPrice.originValue.signum() < 0

        // A negative total is kept as it is when the voucher price is not negative.
        return if (priceIsNegative && voucherPriceIsNegative) {
            // a negative total caused by a voucher is clamped to zero
            Price.getZero()
        } else {
            finalPrice
        }
    }

    /**
     * price is the discountable amount, and voucherPrice is used only for its sign.
     */
    data class Params(val price: Price, val nonDiscountablePrice: Price, val voucherPrice: Price)

    companion object {
        /**
         * Sets the VAT of every item, including sub-items, to the currently valid one,
         * unless VAT validation is disabled
         */
        fun setNowValidVats(items: PaymentItemList) {
            if (FeatureFlagging.vatValidationDisabled) {
                return
            }
            items.values.forEach {
                it.flatten().forEach { flatItem ->
                    flatItem.vat = flatItem.getValidTransitionVat()
                }
            }
        }
    }
}
