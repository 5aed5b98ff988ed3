/*
 * Supplies current and history display strings, records ready orders, and extends asset access.
 */
package com.melbetix.httpserver.kitchenscreen

import com.melbetix.httpserver.AssetDataProvider

interface DataProvider: AssetDataProvider {
    fun getCurrentDisplayData(): String

    fun getHistoryData(): String

    fun setOrderReady(request: OrderReadyRequest)
}
