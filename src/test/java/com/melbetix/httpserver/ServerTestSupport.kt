/*
 * Provides the helpers the server tests share. It loads the app's BKS keystore through Bouncy
 * Castle and builds an OkHttp client that trusts that keystore and leaves redirects for the tests
 * to assert. It also provides synchronous request shortcuts and a WebSocket listener that queues
 * incoming text. openSocket blocks until the listener reports onOpen, so a test can publish right
 * after it returns.
 */
package com.melbetix.httpserver

import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.bouncycastle.jce.provider.BouncyCastleProvider

/** The app's keystore (res/raw/keystore.bks) and its password, as KeyStoreStartup loads them. */
const val KEYSTORE_PASSWORD = "}WX`KE@d)D)N'%;@Us@<u{gkGEor>V9}S+wkLdSem7[0Zq2)c2?w_OFLB4zXXS)2"

/**
 * BKS keystores need the Bouncy Castle provider passed in here. The file path is relative, so
 * tests must run with the module directory as their working directory.
 */
fun appKeyStore(): KeyStore = KeyStore.getInstance("BKS", BouncyCastleProvider()).apply {
    java.io.File("src/main/res/raw/keystore.bks").inputStream().use { load(it, KEYSTORE_PASSWORD.toCharArray()) }
}

/** A client that trusts the app's certificate authority and does not follow redirects. */
fun testClient(keyStore: KeyStore = appKeyStore(), configure: OkHttpClient.Builder.() -> Unit = {}): OkHttpClient {
    // The keystore's certificates serve as the trusted roots, and the first X509 trust manager is
    // the one given to OkHttp.
    val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()
    val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
    // Hostname checks are disabled so the certificate is accepted for 127.0.0.1. Both redirect
    // settings are off so tests see the 301 and its Location header.
    return OkHttpClient.Builder()
        .sslSocketFactory(ssl.socketFactory, trust)
        .hostnameVerifier { _, _ -> true }
        .followRedirects(false)
        .followSslRedirects(false)
        .readTimeout(60, TimeUnit.SECONDS)
        // NanoHTTPD leaves an unread request body on the connection: one connection per request.
        .connectionPool(ConnectionPool(0, 1, TimeUnit.SECONDS))
        .apply(configure)
        .build()
}

/**
 * Executes synchronously; the caller must close the returned Response, which the tests do with
 * use.
 */
fun OkHttpClient.get(url: String, headers: Map<String, String> = emptyMap()): Response =
    newCall(Request.Builder().url(url).apply { headers.forEach { (k, v) -> header(k, v) } }.build()).execute()

fun OkHttpClient.send(method: String, url: String, json: String, headers: Map<String, String> = emptyMap()): Response =
    newCall(
        Request.Builder().url(url).method(method, json.toRequestBody("application/json".toMediaType()))
            .apply { headers.forEach { (k, v) -> header(k, v) } }.build()
    ).execute()

/** Collects the text messages a WebSocket receives. */
class Messages : WebSocketListener() {
    val opened = LinkedBlockingQueue<Boolean>()
    val received = LinkedBlockingQueue<String>()
    // Puts true on the first open, which is what openSocket waits for.
    override fun onOpen(webSocket: WebSocket, response: Response) { opened.put(true) }
    override fun onMessage(webSocket: WebSocket, text: String) { received.put(text) }
    fun next(): String? = received.poll(60, TimeUnit.SECONDS)
}

fun OkHttpClient.openSocket(url: String, messages: Messages): WebSocket =
    newWebSocket(Request.Builder().url(url).build(), messages).also {
        // Fails with the URL if no open arrives within 60 s, for example when the handshake is
        // refused or the path has no stream.
        check(messages.opened.poll(60, TimeUnit.SECONDS) == true) { "WebSocket $url did not open" }
    }
