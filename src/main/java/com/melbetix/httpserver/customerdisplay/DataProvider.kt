/*
 * Supplies the display's current data as a string and accepts a chosen tip option, which may fail
 * with CustomerDisplayException.
 */
package com.melbetix.httpserver.customerdisplay

import com.melbetix.httpserver.AssetDataProvider

interface DataProvider : AssetDataProvider {

    val currentDisplayData: String

    @Throws(CustomerDisplayException::class)
    fun setSelectedTipsOption(tips: String)

}
