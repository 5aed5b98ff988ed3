package com.melbetix.kiosk

import android.webkit.JavascriptInterface

interface KioskJavascriptInterface {

    @JavascriptInterface
    fun showToast(message: String?)

    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun getMenu(): String

    @JavascriptInterface
    fun payOrder(orderJson: String)
}
