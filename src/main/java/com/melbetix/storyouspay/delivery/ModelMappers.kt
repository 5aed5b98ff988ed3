/*
 * Converts delivery API models into payment-session models. Items and their additions become
 * PaymentItem objects through one shared base builder. An addition must be converted after its
 * main item, because it reads that item's quantity and configuration code. Orders become either
 * OrderProviderInfo, carrying provider and customer fields, or DeliveryInfo, which gets translated
 * text lines for payment type, delivery time and provider details. Contacts become autocomplete
 * entries.
 */
package com.melbetix.storyouspay.delivery

import com.melbetix.contacts.Contact
import com.melbetix.delivery.common.DeliveryModel
import com.melbetix.delivery.common.api.DeliveryAddition
import com.melbetix.delivery.common.api.DeliveryItem
import com.melbetix.delivery.common.api.DeliveryOrder
import com.melbetix.delivery.common.api.DeliveryProduct
import com.melbetix.delivery.common.getDeliveryTypeTranslation
import com.melbetix.delivery.common.getImportantTimingTranslation
import com.melbetix.delivery.common.getTranslation
import com.melbetix.delivery.common.join
import com.melbetix.menuapi.getIdWithoutPrefix
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.Vat
import com.melbetix.storyouspay.model.paymentSession.AdditionReference
import com.melbetix.storyouspay.model.paymentSession.DeliveryInfo
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator

fun DeliveryProduct.getVat() =
    Vat(vatId, vatRate, vatRate.toString())

private fun DeliveryProduct.toPaymentItemBase(): PaymentItem =
    PaymentItem(
        itemId.toLong(),
        productId.getIdWithoutPrefix(),
        title,
        getVat(),
        // "pcs" is the default unit and is not stored on the item
        measure.takeIf { it != "pcs" }
    )

/**
 * The item gets a new random configuration code only when at least one addition has an additionId.
 * Its additions later copy that code, which ties them to this item. If additions is null or has no
 * ids, no reference is set.
 */
fun DeliveryItem.toPaymentItem(): PaymentItem {
    val item = toPaymentItemBase()
    item.quantity = count.toBigDecimal()
    item.price = Price(unitPriceWithVat)
    val hasAssignedAdditions = additions?.any { it.additionId != null }
    if (hasAssignedAdditions == true) {
        item.additionReference =
            AdditionReference(configurationCode = PaymentItem.getRandomConfigurationCode())
    }
    item.note = note
    return item
}

fun DeliveryAddition.toPaymentItem(mainItem: PaymentItem): PaymentItem {
    val item = toPaymentItemBase()
    // The addition's quantity grows with the main item's quantity: 2 per main item and a main
    // quantity of 3 gives 6.
    item.quantity = countPerMainItem.toBigDecimal().multiply(mainItem.quantity)
    item.price = Price(unitPriceWithVat)
    // The main item must already have an additionReference whenever this addition has an
    // additionId, or the non-null assertion throws.
    item.additionReference = additionId?.let {
        AdditionReference(it, mainItem.additionReference!!.configurationCode, countPerMainItem)
    }
    return item
}

fun Contact.toAutocomplete() = AutocompleteContact(phoneNumber, name, streetAddress, city)


fun DeliveryOrder.toOrderProviderInfo() =
    OrderProviderInfo(orderId, provider, customer.name, customer.phoneNumber, customer.deliveryAddress)

/**
 * The result is the header, a space, then the already-paid or pay-on-delivery text; any missing
 * string becomes empty.
 */
private fun getPaymentType(translator: MerchantLocaleTranslator, order: DeliveryOrder) =
    translator.getString(if (order.alreadyPaid) R.string.delivery_already_paid else R.string.delivery_pay_on_delivery).orEmpty()
            .let { translator.getString(R.string.delivery_payment_type_header).orEmpty() + " $it" }

private fun getDeliveryTime(
    translator: MerchantLocaleTranslator,
    order: DeliveryOrder
): String {
    val provider = translator.stringResProvider
    // With no timing, the delivery type text is used. Otherwise the timing text's second part is
    // translated, then joined with its first part. If no timing text comes back, the result is an
    // empty string.
    return if (order.timing == null) order.getDeliveryTypeTranslation(provider)
    else order.getImportantTimingTranslation(provider)?.let { timing ->
        timing.first to timing.second?.getTranslation(provider)?.join().orEmpty()
    }?.join() ?: ""
}

private fun getDeliveryServiceInfo(translator: MerchantLocaleTranslator, order: DeliveryOrder) =
    DeliveryModel.getOrderInfo(order.provider) { id, param ->
        "" + translator.getString(id, param.toString())
    }

fun DeliveryOrder.toDeliveryInfo() =
    DeliveryInfo(
        customer.name,
        customer.phoneNumber,
        customer.deliveryAddress,
        note,
        provider,
        timing,
    ).apply {
        // Lines are added in a fixed order: payment type, then delivery time as a large line, then
        // provider info.
        val translator = MerchantLocaleTranslator
        addLine(getPaymentType(translator, order = this@toDeliveryInfo))
        addLargeLine(getDeliveryTime(translator, order = this@toDeliveryInfo))
        addLine(getDeliveryServiceInfo(translator, order = this@toDeliveryInfo))
    }
