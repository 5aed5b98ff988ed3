package com.melbetix.storyouspay.services.containers.utils

/**
 * Helper used to calculate, how many persons we need to pay for.
 */
internal object PersonCounter {
    /**
     * @param current count of remain person to pay for or `null` when count is unknown
     * @param paying count of currently ordered persons which we now paying for
     * @param allPaid true when remain count means payed count (move all persons to payed)
     * @return at least 1 or count of persons still remain for payment (current - paying)
     */
    fun countRemain(current: Int?, paying: Int, allPaid: Boolean): Int {
        // Never below 1. For example, current 5 and paying 2 give 3. A null current counts as 1,
        // giving 1. allPaid always gives 1.
        return 1.coerceAtLeast(if (allPaid) 0 else (current ?: 1) - paying)
    }
}
