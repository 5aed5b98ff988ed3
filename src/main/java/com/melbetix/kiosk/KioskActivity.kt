/*
 * Hosts a web ordering page in a WebView and requires an exit password before leaving it. onCreate
 * ties the refresh spinner to page loads, enables JavaScript and storage, exposes the native
 * bridge, and loads the URL passed to start() or a fixed default. Back presses first walk the
 * WebView history. Once no history remains, or when the hidden close view is tapped,
 * checkExitPassword must succeed before the activity ends. Remote debugging follows a live
 * setting.
 */
package com.melbetix.kiosk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class KioskActivity : AppCompatActivity() {
    private lateinit var webview: WebView
    private lateinit var swipeToRefresh: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_kiosk)
        webview = requireViewById(R.id.webview)
        swipeToRefresh = requireViewById(R.id.swipeToRefresh)

        // A pull reloads the page, and onPageFinished below clears the spinner again.
        swipeToRefresh.setOnRefreshListener { webview.reload() }

        // Observed with this activity as lifecycle owner, so the process-wide debugging flag
        // changes whenever the setting changes while the activity is active.
        KioskSettings.inspectEnabledLive.observe(this) {
            WebView.setWebContentsDebuggingEnabled(it)
        }
        webview.apply {
            isLongClickable = false
            // Returning true consumes every long press, so the page shows no selection or context
            // menu.
            setOnLongClickListener { true }

            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    swipeToRefresh.isRefreshing = true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    swipeToRefresh.isRefreshing = false
                }
            }
            webChromeClient = KioskWebChromeClient()
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }
            // Page script reaches the bridge methods through the global name "Native".
            addJavascriptInterface(KioskJavascriptInterface(this), "Native")
        }
        val url = intent.getStringExtra(ARG_URL)
        webview.loadUrl(url ?: "https://pos-web-interfaces.example/selfOrdering")
        requireViewById<View>(R.id.hiddenClose).setOnClickListener {
            checkExitPassword { finish() }
        }
    }

    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            // Only with no history left does back reach the password prompt; on a match the
            // default back handling runs.
            checkExitPassword { super.onBackPressed() }
        }
    }

    private fun checkExitPassword(onPasswordMatch: () -> Unit) {
        val v = LayoutInflater.from(this).inflate(R.layout.password_input_layout, null)
        // Only the Exit button compares the entry; a wrong password simply closes the dialog and
        // the kiosk stays open.
        MaterialAlertDialogBuilder(this)
            .setTitle("Fill password for exit.")
            .setView(v)
            .setNeutralButton("Exit") { _, _ ->
                val password = v.requireViewById<AppCompatEditText>(R.id.password).text.toString()
                // the configured password allows exit
                if (password == KioskSettings.exitPassword) {
                    onPasswordMatch()
                }
            }.show()
    }

    companion object {
        private const val ARG_URL = "url"

        /**
         * A null url is stored as a null extra, so onCreate falls back to the default page.
         */
        fun start(ctx: Context, url: String? = null) {
            val intent = Intent(ctx, KioskActivity::class.java)
            intent.putExtra(ARG_URL, url)
            ctx.startActivity(intent)
        }
    }
}
