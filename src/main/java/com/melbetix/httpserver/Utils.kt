/*
 * Holds request and TLS helpers. readBody reads exactly Content-Length bytes from a session, and
 * makeSSLFactory turns a key store into the SecureSocketFactory used by HttpServer. getMimeType
 * maps a file extension to a content type.
 */
package com.melbetix.httpserver

import fi.iki.elonen.NanoHTTPD
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object Utils {

    fun readBody(session: NanoHTTPD.IHTTPSession): String? {
        val contentLength = try {
            // A missing header returns null rather than reading an unknown-length body.
            session.headers["content-length"]?.toInt() ?: return null
        } catch (nfe: NumberFormatException) {
            Timber.tag(HttpServer.TIMBER_TAG).e(nfe, "Error parsing Content-Length header")
            return null
        }
        if (contentLength < 0) {
            Timber.tag(HttpServer.TIMBER_TAG).e("Invalid Content-Length header: %d", contentLength)
            return null
        }
        val stream = session.inputStream

        val payload = ByteArrayOutputStream()
        // A 20000-byte body uses an 8192-byte buffer and reads 8192, 8192 and 3616 bytes. The next
        // read asks for 0 bytes and gets 0, which ends the loop. A zero length gives an empty
        // string.
        val buffer = ByteArray(minOf(contentLength, DEFAULT_BUFFER_SIZE))
        var bodyLength = 0
        var bytesRead = 0
        do {
            try {
                // The request size is capped at the remaining bytes, so the stream is never read
                // past the declared body. An early EOF returns -1 and ends the loop with a shorter
                // body.
                bytesRead = stream.read(buffer, 0, minOf(buffer.size, contentLength - bodyLength))
                if (bytesRead > 0) {
                    payload.write(buffer, 0, bytesRead)
                    bodyLength += bytesRead
                }
            } catch (ioe: IOException) {
                Timber.tag(HttpServer.TIMBER_TAG).e(ioe, "IO Exception while reading body")
                // Any IO error discards the partial body.
                return null
            }
        } while (bytesRead > 0)

        // decoded once so multi-byte characters split between reads stay intact
        return String(payload.toByteArray(), 0, bodyLength)
    }

    fun makeSSLFactory(keyStore: KeyStore, password: String, useClientAuth: Boolean): SecureSocketFactory {
        val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password.toCharArray()) }
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        val sslContext = SSLContext.getInstance("TLS").apply {
            init(
                keyManagerFactory.keyManagers,
                if (useClientAuth) trustManagerFactory.trustManagers else null,
                null
            )
        }
        return SecureSocketFactory(sslContext.serverSocketFactory, useClientAuth)
    }

    /**
     * Matching is exact and case-sensitive, so "JPG" or an unknown extension gives text/plain.
     */
    fun getMimeType(extension: String): String = when (extension) {
        "js" -> "text/javascript"
        "css" -> "text/css"
        "gif" -> "image/gif"
        "jpg" -> "image/jpg"
        "png" -> "image/png"
        "svg" -> "image/svg+xml"
        "html" -> "text/html"
        else -> "text/plain"
    }
}
