/*
 * Bridges page JavaScript to native kiosk actions. Bridge calls arrive off the main thread:
 * showToast hops to the main thread through the class's MainScope, getMenu blocks the caller until
 * the menu is serialized, and payOrder parses the order and pays on Dispatchers.Default. Payment
 * results return asynchronously by evaluating the order's named success or failure function on the
 * main thread. Gson converts in both directions.
 */
package com.melbetix.kiosk

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

interface KioskJavascriptInterface {

    @JavascriptInterface
    fun showToast(message: String?)

    @JavascriptInterface
    @Throws(InterruptedException::class)
    fun getMenu(): String

    @JavascriptInterface
    fun payOrder(orderJson: String)
}

fun KioskJavascriptInterface(webView: WebView): KioskJavascriptInterface {
    return KioskJavascriptInterfaceImpl(webView)
}

private class KioskJavascriptInterfaceImpl(private val webView: WebView) :
    KioskJavascriptInterface, CoroutineScope by MainScope() {

    private val gson: Gson = GsonBuilder().create()

    /**
     * The anonymous TypeToken subclass keeps T's generic type at runtime, so parameterized types
     * deserialize correctly.
     */
    private inline fun <reified T> fromJson(json: String): T {
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    private inline fun <reified T> toJson(value: T): String {
        return gson.toJson(value)
    }

    @JavascriptInterface
    override fun showToast(message: String?) {
        launch {
            KioskActions.showToast(webView.context, message.orEmpty())
        }
    }

    @JavascriptInterface
    override fun getMenu(): String {
        // A bridge method must return its value directly, so runBlocking holds the JavaScript
        // caller until the menu is serialized.
        return runBlocking(Dispatchers.Default) { toJson(KioskActions.getMenu()) }
    }

    @JavascriptInterface
    override fun payOrder(orderJson: String) {
        launch(Dispatchers.Default) {
            // Malformed JSON is only logged, and the page receives no callback.
            val order = runCatching { fromJson<Order>(orderJson) }.getOrElse {
                Timber.e(it, "Payment failed.")
                return@launch
            }

            // Invokes the page's JavaScript callback with the serialized result on the main thread.
            suspend fun callJavascriptCallback(method: String, result: PaymentResult) {
                withContext(Dispatchers.Main) {
                    // The callback name comes from the order, and the result is inserted as a JSON
                    // literal, so a method "done" runs done({...}).
                    webView.evaluateJavascript("$method(${toJson(result)})", null)
                }
            }

            runCatching {
                // When paymentTimeout elapses, withTimeout throws, runCatching captures the
                // exception, and the page's failure callback receives it.
                withTimeout(KioskSettings.paymentTimeout) {
                    KioskActions.payOrder(webView.context, order)
                }
            }.onSuccess {
                Timber.i("Payment success.")
                callJavascriptCallback(order.onSuccessMethod, PaymentResult.success())
            }.onFailure {
                Timber.e(it, "Payment failed.")
                callJavascriptCallback(order.onFailureMethod, PaymentResult.failure(it))
            }
        }
    }
}
