/*
 * Shows a page from a local HTTPS server on a secondary presentation display, inside a
 * pull-to-refresh layout. start picks the first presentation display whose name does not contain
 * "teamviewer" and shows a presentation on it. onCreate wires the views and a WebViewClient, then
 * loads the page. The client keeps the refresh spinner on while a page loads, and it accepts
 * certificate errors only from the page's own scheme, host and port.
 */
package com.melbetix.storyouspay.model.customerdisplay

import android.annotation.SuppressLint
import android.app.Presentation
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.hardware.display.DisplayManager
import android.net.http.SslError
import android.os.Bundle
import android.view.Display
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melbetix.kiosk.KioskWebChromeClient
import com.melbetix.kiosk.R

class CustomerDisplayPresentation(context: Context, display: Display) : Presentation(context, display) {

    companion object {
        /**
         * An absent display service gives an empty list. The name check is case-sensitive, so a
         * display named "TeamViewer" is kept.
         */
        private fun getDisplays(context: Context) =
            (context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
                ?.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
                ?.filter { !it.name.contains("teamviewer") }
                ?: listOf()

        @JvmStatic
        fun start(context: Context) {
            // With no matching display nothing is shown; with several, only the first one gets a
            // presentation.
            getDisplays(context).firstOrNull()?.let {
                CustomerDisplayPresentation(context, it).show()
            }
        }
    }

    private lateinit var webview: WebView
    private lateinit var swipeToRefresh: SwipeRefreshLayout

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kiosk)
        webview = requireViewById(R.id.webview)
        swipeToRefresh = requireViewById(R.id.swipeToRefresh)
        // A pull reloads the current page; the page-start and page-finish callbacks below then
        // turn the spinner on and off.
        swipeToRefresh.setOnRefreshListener {
            webview.reload()
        }

        WebView.setWebContentsDebuggingEnabled(false)

        val displayUrl = "https://localhost:8443/display/"
        val displayUri = Uri.parse(displayUrl)

        webview.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                swipeToRefresh.isRefreshing = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                swipeToRefresh.isRefreshing = false
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                val errorUri = error?.url?.let { Uri.parse(it) }
                if (errorUri != null &&
                    errorUri.scheme == displayUri.scheme &&
                    errorUri.host == displayUri.host &&
                    errorUri.port == displayUri.port
                ) {
                    handler.proceed()
                } else {
                    super.onReceivedSslError(view, handler, error)
                }
            }
        }
        webview.webChromeClient = KioskWebChromeClient()

        with(webview.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        // The client and settings are set before this call, so the very first load already drives
        // the spinner and gets the certificate handling.
        webview.loadUrl(displayUrl)


    }
}
