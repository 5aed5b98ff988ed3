package com.melbetix.storyouspay.features.payments

@Suppress("UnusedPrivateProperty")
object SplitPaymentListUiTags {
    // UI tags of the split payment list item
    const val ROW = "splitPaymentListItem"
    /**
     * Every item tag shares the splitPaymentListItem prefix; values must stay distinct so a tag
     * lookup matches one element kind.
     */
    const val PAYMENT_TYPE_ICON = "splitPaymentListItemIcon"
    const val PAYMENT_TYPE_TEXT = "splitPaymentListItemType"
    const val AMOUNT_TEXT = "splitPaymentListItemAmount"
    const val DELETE_BUTTON = "splitPaymentListItemDeleteButton"

    // UI tag of the split payment delete dialog
    const val DELETE_DIALOG = "splitPaymentDeleteDialog"
}
