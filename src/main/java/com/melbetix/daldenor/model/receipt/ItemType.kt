package com.melbetix.daldenor.model.receipt

import sk.daldenor.soap.Enums

/**
 * Internal enumeration used to distinguish special types of receipt items.
 * These are used as type of the SentReceiptItems
 *
 * @param daldenorType corresponding item type to be sent to daldeNor
 */
enum class ItemType constructor(
    internal val daldenorType: Enums.ItemTypeType
) {
    /** Positive values of transaction, corresponding to standard items on receipt or package deposit are flagged with letter K */
    POSITIVE(Enums.ItemTypeType.K),

    /** Returned package container is flagged with letters VO */
    RETURNED_PACKAGING(Enums.ItemTypeType.VO),

    /** Person returns an item, which he or she has bought in the past. Flagged with capital V */
    RETURNED_ITEM(Enums.ItemTypeType.V),

    /** Fixed item is flagged with letter O */
    FIXED_ITEM(Enums.ItemTypeType.O),

    /** Discount is flagged with letter Z */
    DISCOUNT(Enums.ItemTypeType.Z),

    /** returned deposit is flagged with letters OZ */
    DEPOSIT(Enums.ItemTypeType.OZ),

    /** Voucher sale transaction is flagged with letters VP. Voucher number for sale has to be sent, too. */
    VOUCHER(Enums.ItemTypeType.VP)
}
