/*
 * Extensions that read streams into strings and connect NanoHTTPD with OkHttp. They give short
 * session and response summaries for logging, and turn an OkHttp response into a fixed-length
 * NanoHTTPD response.
 */
package com.melbetix.offlinecomm

import fi.iki.elonen.NanoHTTPD
import java.io.InputStream
import java.nio.charset.Charset
import okhttp3.Response

@Suppress("FINAL_UPPER_BOUND")
public fun <T : InputStream> T.readTextAndClose(charset: Charset = Charsets.UTF_8): String =
    bufferedReader(charset).use { it.readText() }

/**
 * Unlike readTextAndClose, this leaves both the reader and the stream open.
 */
public fun InputStream.readText(charset: Charset = Charsets.UTF_8): String =
    reader(charset).readText()

fun NanoHTTPD.IHTTPSession.log(): String = "method:${method.name}\nheaders:${headers}"

fun NanoHTTPD.Response.log(): String {
    return status?.description ?: "no response"
}

fun Response.toNanoHttpResponse(contentType: String): NanoHTTPD.Response {
    // Codes with no NanoHTTPD enum entry get a made-up status whose description is the code and
    // message, e.g. "418 " plus the message.
    val status: NanoHTTPD.Response.IStatus = NanoHTTPD.Response.Status.lookup(code)
        ?: object : NanoHTTPD.Response.IStatus {
            override fun getDescription(): String =
                "${this@toNanoHttpResponse.code} ${this@toNanoHttpResponse.message}"
            override fun getRequestStatus(): Int = this@toNanoHttpResponse.code
        }
    // The whole OkHttp body is read into memory here, which consumes it.
    return NanoHTTPD.newFixedLengthResponse(status, contentType, body?.string())
}
