/*
 * Fakes the daldeNor SOAP endpoint on a local NanoHTTPD port. Each request is recorded first, and
 * then [mode] decides the answer. In Accept mode the only check is the receipt's PKP signature and
 * OKP digest against the certificate sent in the request itself. ProcessDate is copied from the
 * request's RequestDate, and receipt ids come from a local counter.
 */
package com.melbetix.daldenor

import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Stand-in for the daldeNor SOAP 1.2 service on 127.0.0.1. It reads RegisterReceipt and
 * RegisterLocation requests, checks the WS-Security token and the PKP/OKP of a receipt against the
 * request's own data, and answers with a receipt id of its own, a fault, or a bare HTTP status.
 */
class DaldenorStandIn : NanoHTTPD("127.0.0.1", 0) {

    sealed class Mode {
        object Accept : Mode()
        data class Fault(val code: Int, val text: String) : Mode()
        data class Status(val status: Int) : Mode()
    }

    class Request(val operation: String, val body: Element, val pkpValid: Boolean?)

    @Volatile
    var mode: Mode = Mode.Accept
    val requests = CopyOnWriteArrayList<Request>()
    private var nextId = 1

    init {
        start(SOCKET_READ_TIMEOUT, false)
    }

    val endpoint get() = "http://127.0.0.1:$listeningPort/mdu/soap/services/v2"

    override fun serve(session: IHTTPSession): Response {
        val length = session.headers["content-length"]?.toInt() ?: 0
        val bytes = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = session.inputStream.read(bytes, read, length - read)
            if (n < 0) break
            read += n
        }
        val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(ByteArrayInputStream(bytes))
        val body = doc.getElementsByTagNameNS(SOAP12, "Body").item(0) as Element
        val request = children(body).first()
        val token = doc.getElementsByTagNameNS(WSSE, "BinarySecurityToken").item(0)?.textContent
            ?: return fault(-1, "Missing security token")
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(Base64.getDecoder().decode(token))) as X509Certificate
        val operation = request.localName
        val pkpValid = if (operation == "RegisterReceiptRequest") checkValidationCode(request, certificate) else null
        requests += Request(operation, request, pkpValid)

        return when (val m = mode) {
            is Mode.Status -> newFixedLengthResponse(Response.Status.lookup(m.status) ?: Response.Status.BAD_REQUEST, "text/plain", "refused")
            is Mode.Fault -> fault(m.code, m.text)
            Mode.Accept -> if (pkpValid == false) fault(-3, "Neplatný podpisový kód PKP") else accept(request)
        }
    }

    /** Recomputes the PKP base string from the receipt and checks PKP and OKP against it. */
    private fun checkValidationCode(request: Element, certificate: X509Certificate): Boolean {
        val receipt = child(request, "ReceiptData")
        val validation = child(request, "ValidationCode")
        val pkp = Base64.getDecoder().decode(child(validation, "PKP").textContent.trim())
        val base = listOf("Dic", "CashRegisterCode", "ReceiptType", "ReceiptNumber", "CreateDate", "Amount")
            .joinToString("|") { receipt.getAttribute(it) }
        val signatureOk = Signature.getInstance("SHA256withRSA").run {
            initVerify(certificate)
            update(base.toByteArray())
            verify(pkp)
        }
        val okp = MessageDigest.getInstance("SHA-1").digest(pkp).joinToString("") { "%02x".format(it) }
            .chunked(8).joinToString("-")
        return signatureOk && okp == child(validation, "OKP").textContent.trim()
    }

    private fun accept(request: Element): Response {
        val header = child(request, "Header")
        val responseName = request.localName.replace("Request", "Response")
        val receipt = if (request.localName == "RegisterReceiptRequest")
            "<ReceiptData Id=\"O-${"%032X".format(nextId++)}\"/>" else ""
        return xml(
            200,
            "<$responseName xmlns=\"$NS\"><Header Uuid=\"${UUID.randomUUID()}\" " +
                "RequestUuid=\"${header.getAttribute("Uuid")}\" ProcessDate=\"${header.getAttribute("RequestDate")}\"/>" +
                "$receipt</$responseName>"
        )
    }

    private fun fault(code: Int, text: String) = xml(
        500,
        "<soap:Fault DaldenorErrorCode=\"$code\"><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>" +
            "<soap:Reason><soap:Text xml:lang=\"sk\">$text</soap:Text></soap:Reason></soap:Fault>"
    )

    private fun xml(status: Int, body: String) = newFixedLengthResponse(
        Response.Status.lookup(status),
        "application/soap+xml; charset=utf-8",
        "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"$SOAP12\"><soap:Header/>" +
            "<soap:Body>$body</soap:Body></soap:Envelope>"
    )

    companion object {
        const val NS = "http://financnasprava.sk/daldenor/schema/v2"
        const val SOAP12 = "http://www.w3.org/2003/05/soap-envelope"
        const val WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"

        fun children(element: Element): List<Element> =
            (0 until element.childNodes.length).map { element.childNodes.item(it) }.filterIsInstance<Element>()

        fun child(element: Element, name: String): Element = children(element).first { it.localName == name }
    }
}
