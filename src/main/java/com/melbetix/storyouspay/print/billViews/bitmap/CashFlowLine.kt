package com.melbetix.storyouspay.print.billViews.bitmap

data class CashFlowLine(
    @JvmField val name: String,
    @JvmField val value: String,
    @JvmField val isBold: Boolean,
) {

    companion object {
        /**
         * Keys match these placeholders exactly, with case and asterisks included.
         */
        const val TOTAL_PLACEHOLDER = "*total*"
        const val DISCOUNT_PLACEHOLDER = "*discount*"

        @JvmStatic
        fun isTotalLine(key: String) = TOTAL_PLACEHOLDER == key
    }
}
