package com.melbetix.zentadex

import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.TrustManagerFactory

/**
 * Stand-in for the Croatian CIS fiscalization service: SOAP 1.1 over HTTPS on 127.0.0.1 with the
 * certificate of fiscal/cis-server.p12 (issued by the test CA of res/raw/test_ca.pem), demanding a
 * client certificate of the same CA. It checks the enveloped XML signature of each RacunZahtjev
 * and answers with a JIR of its own, or with the error it is set to.
 */
class CisStandIn(port: Int = 0) : NanoHTTPD("127.0.0.1", port) {

    class Request(val xml: String, val signatureValid: Boolean)

    /** Error code and message to refuse invoices with, e.g. "s005" to "Neispravan OIB"; null accepts. */
    @Volatile
    var refuseWith: Pair<String, String>? = null
    val requests = CopyOnWriteArrayList<Request>()
    private val serverKey: PrivateKey
    private val serverCertificate: X509Certificate

    init {
        val password = "cispass".toCharArray()
        val store = KeyStore.getInstance("PKCS12").apply {
            CisStandIn::class.java.getResourceAsStream("/fiscal/cis-server.p12")!!.use { load(it, password) }
        }
        serverKey = store.getKey("cis", password) as PrivateKey
        serverCertificate = store.getCertificate("cis") as X509Certificate
        val trust = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setCertificateEntry("ca", store.getCertificateChain("cis").last())
        }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }.trustManagers,
                null
            )
        }
        serverSocketFactory = ServerSocketFactory {
            (ssl.serverSocketFactory.createServerSocket() as SSLServerSocket).apply { needClientAuth = true }
        }
        start(SOCKET_READ_TIMEOUT, false)
    }

    val url get() = "https://127.0.0.1:$listeningPort/FiskalizacijaServiceTest"

    override fun serve(session: IHTTPSession): Response {
        val length = session.headers["content-length"]!!.toInt()
        val bytes = ByteArray(length)
        var read = 0
        while (read < length) read += session.inputStream.read(bytes, read, length - read)
        val xml = String(bytes, Charsets.UTF_8)
        requests += Request(xml, signatureValid(xml))

        if (xml.contains("EchoRequest")) {
            val text = Regex("<EchoRequest[^>]*>(.*)</EchoRequest>").find(xml)!!.groupValues[1]
            return soap(Response.Status.OK, "<tns:EchoResponse xmlns:tns=\"$NS\">$text</tns:EchoResponse>")
        }
        val idPoruke = Regex("<IdPoruke>(.*?)</IdPoruke>").find(xml)!!.groupValues[1]
        val header = "<tns:Zaglavlje><tns:IdPoruke>$idPoruke</tns:IdPoruke>" +
            "<tns:DatumVrijeme>${SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss").format(Date())}</tns:DatumVrijeme></tns:Zaglavlje>"
        val refuse = refuseWith ?: if (!requests.last().signatureValid) "s004" to "Neispravan digitalni potpis." else null
        return if (refuse == null) {
            soap(Response.Status.OK, signed("<tns:RacunOdgovor xmlns:tns=\"$NS\" Id=\"odgovor\">$header<tns:Jir>${UUID.randomUUID()}</tns:Jir></tns:RacunOdgovor>"))
        } else {
            soap(Response.Status.INTERNAL_ERROR, signed("<tns:RacunOdgovor xmlns:tns=\"$NS\" Id=\"odgovor\">$header<tns:Greske><tns:Greska>" +
                "<tns:SifraGreske>${refuse.first}</tns:SifraGreske><tns:PorukaGreske>${refuse.second}</tns:PorukaGreske>" +
                "</tns:Greska></tns:Greske></tns:RacunOdgovor>"))
        }
    }

    /** The digest of the signed element and the RSA-SHA1 signature over SignedInfo must match. */
    private fun signatureValid(xml: String): Boolean = runCatching {
        // Digest and signature are checked over the request text exactly as received, with the
        // Signature element cut out by string replacement; XML-DSig canonicalizes the referenced
        // element and SignedInfo before hashing, so markup that canonicalization evens out, such
        // as attribute order or namespace declarations, can make this check fail where a
        // conforming verifier accepts.
        val signature = Regex("<Signature .*</Signature>", RegexOption.DOT_MATCHES_ALL).find(xml)!!.value
        val id = Regex("<Reference URI=\"#([^\"]+)\"").find(signature)!!.groupValues[1]
        val tag = Regex("<([a-zA-Z0-9:]+)\\s[^>]*Id=\"$id\"").find(xml)!!.groupValues[1]
        val element = Regex("<$tag\\s.*</$tag>", RegexOption.DOT_MATCHES_ALL).find(xml)!!.value.replace(signature, "")
        val digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(element.toByteArray()))
        val certificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(
            Base64.getDecoder().decode(Regex("<X509Certificate>(.*)</X509Certificate>").find(signature)!!.groupValues[1])
        ))
        val signedInfo = Regex("<SignedInfo .*</SignedInfo>", RegexOption.DOT_MATCHES_ALL).find(signature)!!.value
        val value = Base64.getDecoder().decode(Regex("<SignatureValue>(.*)</SignatureValue>").find(signature)!!.groupValues[1])
        signature.contains("<DigestValue>$digest</DigestValue>") &&
            Signature.getInstance("SHA1withRSA").run { initVerify(certificate); update(signedInfo.toByteArray()); verify(value) }
    }.getOrDefault(false)

    /** Signs the answer the way the service does, with its own certificate in KeyInfo. */
    private fun signed(element: String): String {
        val digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(element.toByteArray()))
        // SignedInfo here holds only the Reference and its DigestValue, with no
        // CanonicalizationMethod, SignatureMethod, DigestMethod or Transforms, all of which
        // XML-DSig requires, and its bytes are signed without canonicalization.
        val signedInfo = "<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><Reference URI=\"#odgovor\">" +
            "<DigestValue>$digest</DigestValue></Reference></SignedInfo>"
        val value = Signature.getInstance("SHA1withRSA").run { initSign(serverKey); update(signedInfo.toByteArray()); sign() }
        val signature = "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">$signedInfo" +
            "<SignatureValue>${Base64.getEncoder().encodeToString(value)}</SignatureValue><KeyInfo><X509Data><X509Certificate>" +
            Base64.getEncoder().encodeToString(serverCertificate.encoded) + "</X509Certificate></X509Data></KeyInfo></Signature>"
        val close = element.lastIndexOf("</")
        return element.substring(0, close) + signature + element.substring(close)
    }

    private fun soap(status: Response.Status, body: String) = newFixedLengthResponse(
        status, "text/xml; charset=utf-8",
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
            "<soap:Body>$body</soap:Body></soap:Envelope>"
    )

    companion object {
        const val NS = "http://www.apis-it.hr/fin/2012/types/f73"
    }
}
