/*
 * One row of the closure sublist: a view type from CashFlowClosureListAdapter and the strings the
 * row shows.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.cashflow.CashFlowClosureListAdapter.Companion.ITEM_TYPE_BODY_PAIR

data class CashFlowClosureData(val type: Int, val data: Array<String>) {
    constructor(type: Int, data: String): this(type, arrayOf(data))
    constructor(type: Int, dataA: String, dataB: String): this(type, arrayOf(dataA, dataB))
    /**
     * Two untyped strings make a pair row, e.g. ("Cash", "100") gives type ITEM_TYPE_BODY_PAIR and
     * data ["Cash", "100"].
     */
    constructor(dataA: String, dataB: String) : this(ITEM_TYPE_BODY_PAIR, dataA, dataB)
}
