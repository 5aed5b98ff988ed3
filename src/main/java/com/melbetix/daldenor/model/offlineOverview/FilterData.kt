/*
 * Filter bounds where each null limit becomes an open default, so unset fields match everything.
 */
package com.melbetix.daldenor.model.offlineOverview

import java.util.Date

data class FilterData(
    val dateFrom: Date? = null,
    val dateTo: Date? = null,
    val receiptNumberFrom: Int? = null,
    val receiptNumberTo: Int? = null,
    val isValid: Boolean = true
) {
    /**
     * Bounds are fixed at construction; copy() recomputes them from the new values.
     */
    val dateFromFilter: Date = dateFrom ?: Date(0)

    val dateToFilter: Date = dateTo ?: Date(Long.MAX_VALUE)

    val receiptNumberFromFilter: Int = receiptNumberFrom ?: 0
    val receiptNumberToFilter: Int = receiptNumberTo ?: Int.MAX_VALUE
}
