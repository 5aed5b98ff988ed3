/*
 * Opens a web page in a full-screen WebView hosted in Compose, taking the address from the "url"
 * query parameter of the launching intent's data. Before loading, placeholder tokens in the
 * address are filled in and its scheme and host are checked against allowlist patterns; a missing
 * or rejected address closes the activity at once. Once the page is loaded, links using the custom
 * scheme can close the activity or load another address, which goes through the same fill-in and
 * check steps. Ordinary http and https navigation stays inside the WebView.
 */
package com.melbetix.storyouspay

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.melbetix.storyouspay.extensions.repProvider
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets
import kotlin.text.Regex
import timber.log.Timber

class WebViewActivity : AppCompatActivity() {

    companion object {
        /**
         * Domains whitelist
         */
        private val WHITELIST_REGEX_PROTOCOL = Regex("^http[s]?$")
        /**
         * Accepts a listed host or any subdomain of one: "pay.brand-a.example" passes through the
         * optional "(.+\.)" prefix, while "brand-a.example.net" fails on the end anchor.
         */
        private val WHITELIST_REGEX_HOSTNAME = Regex("^(.+\\.)?(brand-a\\.example|brand-a-staging\\.example|brand-b\\.example|brand-b-alt\\.example)$")

        private const val URL_SCHEMA = "melbetix-webview"
        private const val URL_HOST = "view"
        private const val URL_CLOSE_COMMAND = "close"
        private const val URL_QUERY_PARAM = "url"

        private const val TAG = "webviewActivity"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If any step yields null (no data, no url parameter, or a rejected address), url is null
        // and the activity finishes.
        val url = intent?.data
                ?.getQueryParameter(URL_QUERY_PARAM)
                ?.let { url -> replaceVariables(this, url) }
                ?.takeIf { url -> isValidUrl(url) }

        if (url != null) {
            // Assigned by the factory on first composition and refreshed by update, so the back
            // handler reads the current instance.
            lateinit var webView: WebView

            setContent {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { _ ->
                        WebView(this@WebViewActivity).apply {
                            setup(this)
                            Timber.i("Webview URL is loading: $url")
                            loadUrl(url)
                            webView = this
                        }
                    },
                    update = { webView = it },
                )

                // Back first walks the WebView's history and closes the activity only when no
                // earlier page is left.
                BackHandler(true) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        finish()
                    }
                }
            }
        } else {
            // finish only requests destruction, so the log line after it still runs.
            finish()
            Timber.i("Closing the webview")
        }
    }

    private fun isValidUrl(uri: String): Boolean {
        with(Uri.parse(uri)) {
            return scheme
                    ?.matches(WHITELIST_REGEX_PROTOCOL)
                    ?.and(host
                            ?.matches(WHITELIST_REGEX_HOSTNAME)
                            ?: false)
                    ?: false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setup(
            webView: WebView
    ) {
        webView.apply {
            isLongClickable = false
            // Returning true consumes every long press, so the WebView shows no context menu for
            // it.
            setOnLongClickListener { true }

            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()

            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }
        }
    }

    /**
     * Replaces %PERSON_ID% and %LANGUAGE% with URL-encoded values and leaves other text as it is.
     * With no active user the id becomes an empty string. A default locale of en-US turns
     * "lang=%LANGUAGE%" into "lang=en-US".
     */
    private fun replaceVariables(ctx: Context, text: String): String {
        val person = ctx.repProvider.auth.activeUser.value
        val pairs = listOf(
                "PERSON_ID" to person?.personId,
                "LANGUAGE" to Locale.getDefault().toLanguageTag(),
        )

        var result = text
        pairs.forEach { (key, value) ->
            result = result.replace("%$key%", URLEncoder.encode(value ?: "", Charsets.UTF_8.name()))
        }
        return result
    }

    private fun createWebChromeClient(
    ) = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            val message = "${consoleMessage.lineNumber()}: ${consoleMessage.message()}, ${consoleMessage.sourceId()}"
            when (consoleMessage.messageLevel()) {
                ConsoleMessage.MessageLevel.DEBUG -> Timber.tag(TAG).d(message)
                ConsoleMessage.MessageLevel.WARNING -> Timber.tag(TAG).w(message)
                ConsoleMessage.MessageLevel.ERROR -> Timber.tag(TAG).e(message)
                else -> Timber.tag(TAG).i(message)
            }
            // Returning true marks the message as handled after it has been logged through Timber.
            return true
        }
    }

    private fun createWebViewClient(
    ) = object : WebViewClient() {

        // This overload and the deprecated string overload below delegate to the same check, so
        // newer and older WebView callbacks behave the same way.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return shouldLoadUrlCallParent(view, request.url)
                    ?: super.shouldOverrideUrlLoading(view, request)
        }

        @Suppress("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return shouldLoadUrlCallParent(view, Uri.parse(url))
                    ?: super.shouldOverrideUrlLoading(view, url)
        }

        // Returns false to let the WebView load the address, true when the address has been
        // handled here, and null to fall back to the default behaviour.
        private fun shouldLoadUrlCallParent(view: WebView, uri: Uri): Boolean? = when {
            URLUtil.isNetworkUrl(uri.toString()) -> false

            isCloseUri(uri) -> {
                finish()
                true
            }

            isViewUri(uri) -> {
                uri.getQueryParameter(URL_QUERY_PARAM)
                        ?.let { replaceVariables(this@WebViewActivity, it) }
                        ?.takeIf { isValidUrl(it) }
                        ?.let { view.loadUrl(it) }
                // Returns true even when the target is rejected, so the custom-scheme address
                // itself is never loaded and a rejected target is simply ignored.
                true
            }

            else -> null
        }

        private fun isCloseUri(uri: Uri): Boolean {
            // Requires exactly one path segment: ".../view/close" matches, but ".../view/close/x"
            // does not.
            return uri.scheme == URL_SCHEMA && uri.host == URL_HOST
                    && uri.pathSegments.let { it.size == 1 && it.first() == URL_CLOSE_COMMAND }
        }

        private fun isViewUri(uri: Uri): Boolean {
            // Checked after isCloseUri, so a close command that also carries a url parameter still
            // closes the activity.
            return uri.scheme == URL_SCHEMA && uri.host == URL_HOST
                    && uri.queryParameterNames.contains(URL_QUERY_PARAM)
        }
    }

}
