package com.melbetix.daldenor.model.receipt

/**
 * Direction of a receipt: a sale, a refund of an earlier receipt, or a fix (reopen) of one.
 *
 * @param isNegative amounts of the receipt go out with a negative sign
 * @param discountItemType item type of the discount items generated for this receipt
 */
enum class ReceiptRefundType(val isNegative: Boolean, internal val discountItemType: ItemType) {
    NONE(false, ItemType.DISCOUNT),
    REFUND(true, ItemType.RETURNED_ITEM),
    FIX(true, ItemType.FIXED_ITEM),
}
