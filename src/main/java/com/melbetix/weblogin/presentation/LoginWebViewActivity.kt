/*
 * Shows a login page in a WebView for the URL carried as the intent data, which start() sets. With
 * no URL, the activity hands control to the app's deep link and inflates nothing. Links in the
 * page that are not network URLs leave the WebView as ACTION_VIEW intents through sendDeepLink.
 * SSL errors are settled against a trust manager supplied by the Application, and the page's
 * console output is forwarded to Timber.
 */
package com.melbetix.weblogin.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.melbetix.weblogin.TrustManagerProvider
import com.melbetix.weblogin.databinding.ActivityWebLoginBinding

import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import timber.log.Timber

class LoginWebViewActivity : AppCompatActivity() {
    /**
     * Set only once the layout is inflated, so it stays null on the deep-link path.
     */
    private var _binding: ActivityWebLoginBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no URL there is nothing to load, so control goes to the app's "melbetix-pos" deep
        // link and no layout is inflated.
        val uri = intent.data
        if (uri == null) {
            sendDeepLink(Uri.Builder().scheme("melbetix-pos").build())
            return
        }
        val binding = ActivityWebLoginBinding.inflate(layoutInflater)
        _binding = binding
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // The toolbar's navigation icon closes the activity.
        binding.toolbar.setNavigationOnClickListener { finish() }

        with(binding.webview) {
            setup(this)
        }
        binding.webview.loadUrl(uri.toString())
    }

    private fun setup(webview: WebView) {
        webview.isLongClickable = false
        // Returning true consumes every long click, so the WebView never starts its own long-press
        // handling.
        webview.setOnLongClickListener {
            true
        }
        webview.webViewClient = createWebViewClient()
        webview.webChromeClient = createWebChromeClient()

        val settings = webview.settings
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    private fun sendDeepLink(uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.tag("MelbetixLogin").w(e, "No activity to handle $uri")
        }
        // Returns true even when no activity can handle the intent, so the WebView still treats
        // the URL as handled and does not try to load it.
        return true
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            // Non-network URLs are handed off as deep links instead of being loaded in the WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // takeIf gives null for http and https URLs, so those fall through to super and
                // load in the WebView. A URL such as "tel:123" is sent out as a deep link instead.
                val uri = Uri.parse(url).takeIf { !URLUtil.isNetworkUrl(it.toString()) }
                return uri?.let { sendDeepLink(it) } ?: super.shouldOverrideUrlLoading(view, url)
            }

            /**
             * Same routing as the String overload, taking the URL from the request.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.url.takeIf { !URLUtil.isNetworkUrl(it.toString()) }
                return uri?.let { sendDeepLink(it) }
                    ?: super.shouldOverrideUrlLoading(view, request)
            }

            // Proceeds only if the chain is the sole error and the application's trust manager
            // accepts the certificate.
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // SSL_UNTRUSTED is left out of this list, so an error whose only flag is an
                // untrusted chain passes this check.
                val otherErrors = listOf(
                    SslError.SSL_NOTYETVALID,
                    SslError.SSL_EXPIRED,
                    SslError.SSL_IDMISMATCH,
                    SslError.SSL_DATE_INVALID,
                    SslError.SSL_INVALID
                )
                if (otherErrors.any { error.hasError(it) }) {
                    Timber.tag("MelbetixLogin").e("SSL error not limited to trust: $error")
                    handler.cancel()
                    return
                }
                // Turns the platform SslCertificate into a java.security X509Certificate so the
                // trust manager can check it.
                val cert = convertSSLCertificateToCertificate(error.certificate) as X509Certificate
                (application as? TrustManagerProvider)?.trustManager?.also {
                    runCatching {
                        it.checkServerTrusted(
                            arrayOf<X509Certificate>(cert),
                            cert.sigAlgName
                        )
                        // Inside runCatching, proceed() is reached only if checkServerTrusted
                        // returns without throwing. Any exception, including one from proceed()
                        // itself, leads to cancel().
                        handler.proceed()
                    }.onFailure {
                        Timber.tag("MelbetixLogin").e(it, "Certificate not trusted $cert")
                        handler.cancel()
                    }
                } ?: run {
                    // Reached when the Application is not a TrustManagerProvider or its
                    // trustManager is null.
                    Timber.tag("MelbetixLogin").w("Trust manager not available to verify ssl error")
                    handler.cancel()
                }
            }
        }
    }

    fun convertSSLCertificateToCertificate(sslCertificate: android.net.http.SslCertificate): Certificate {
        // saveState puts the certificate's encoded bytes into a Bundle under "x509-certificate".
        // Those bytes are read back here and parsed by the X.509 factory.
        val bundle = SslCertificate.saveState(sslCertificate)
        val bytes = bundle.getByteArray("x509-certificate")
        val certificateFactory = CertificateFactory.getInstance("X.509")
        return certificateFactory.generateCertificate(ByteArrayInputStream(bytes))
    }

    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                val logMessage =
                    "${message.lineNumber()}: ${message.message()}, ${message.sourceId()}"
                // TIP and LOG levels, and any other level, are logged at info.
                when (message.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> Timber.tag("MelbetixLogin")
                        .d(logMessage)

                    ConsoleMessage.MessageLevel.WARNING -> Timber.tag("MelbetixLogin")
                        .w(logMessage)

                    ConsoleMessage.MessageLevel.ERROR -> Timber.tag("MelbetixLogin")
                        .e(logMessage)

                    else -> Timber.tag("MelbetixLogin").i(logMessage)
                }
                // Returning true marks the message as handled.
                return true
            }
        }
    }

    companion object {
        /**
         * The URL goes into the intent data, which onCreate reads to decide whether to load a page
         * or fall back to the deep link.
         */
        internal fun start(ctx: Context, url: Uri) {
            ctx.startActivity(Intent(ctx, LoginWebViewActivity::class.java).setData(url))
        }
    }
}
