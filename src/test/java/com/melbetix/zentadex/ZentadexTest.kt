/*
 * Runs Zentadex fiscalization against CisStandIn over HTTPS with the client certificate from
 * hr-client.p12. The tests check the signed request XML, the invoice number, the JIR, the ZKI and
 * the QR link that storeReceipt returns. They also cover a refused invoice and an unreachable or
 * untrusted service. expectedZki recomputes the ZKI with the same key. signedAnswer builds a
 * signed answer for the two client2 verifiers, each of which must verify only when given a CA
 * validator.
 */
package com.melbetix.zentadex

import android.app.Application
import eu.zentadex.core.XmlUtils
import eu.zentadex.exceptions.CertificateValidationException
import eu.zentadex.hr.client2.SignatureVerifier
import eu.zentadex.hr.client2.SignatureVerifierLite
import eu.zentadex.hr.client2.SoapXmlHelper
import eu.zentadex.utils.PKIXCertificateValidator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Croatian invoice fiscalization against the stand-in CIS over HTTPS: the invoice is signed with
 * the merchant's certificate, carries its ZKI, and comes back with a JIR, an error, or nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ZentadexTest {

    private lateinit var cis: CisStandIn
    /**
     * Milliseconds are dropped so that the date, formatted to seconds in expectedZki and to
     * minutes in the QR, is the same as in the sent invoice.
     */
    private val invoiceDate = Date((System.currentTimeMillis() / 1000) * 1000)

    /**
     * The keystore is opened with password "hrpass" and holds its key under alias "fiskal".
     */
    private val certificate = ZentadexTest::class.java.getResourceAsStream("/fiscal/hr-client.p12")!!.readBytes()

    /**
     * setUrl points the client at the local CIS; isTesting false makes the production CA judge the
     * CIS certificate.
     */
    private fun zentadex(isTesting: Boolean = true) = Zentadex(
        RuntimeEnvironment.getApplication(),
        ZentadexConfig(1, isTesting, Base64.getEncoder().encodeToString(certificate), "hrpass", "POS1"),
        "3", OIB, true, false
    ).also { it.client.setUrl(cis.url) }

    /**
     * Defaults to a total of 125.0 with one 25% rate over a base of 100.0, which gives 25.00 tax.
     */
    private fun invoice(total: Double = 125.0, turnover: Map<Double, Double> = mapOf(25.0 to 100.0)) =
        Zentadex.InvoiceData("12", invoiceDate, total, turnover, emptyMap(), Zentadex.PaymentMethod.Card, false)

    @Before
    fun setUp() {
        cis = CisStandIn()
    }

    @After
    fun tearDown() = cis.stop()

    @Test
    fun registersInvoiceWithJirAndZki() {
        val result = zentadex().storeReceipt(invoice(), Date())!!

        val request = cis.requests.single()
        assertTrue(request.signatureValid)
        assertTrue(request.xml.contains("<Pdv><Porez><Stopa>25.00</Stopa><Osnovica>100.00</Osnovica><Iznos>25.00</Iznos></Porez></Pdv>"))
        // ZastKod must hold the same ZKI that storeReceipt returns as pid.
        assertTrue(request.xml.contains("<IznosUkupno>125.00</IznosUkupno><NacinPlac>K</NacinPlac><OibOper>$OIB</OibOper><ZastKod>${result["pid"]}</ZastKod>"))
        // The number joins the invoice number 12, the device POS1 and the "3" given to Zentadex.
        assertEquals("12/POS1/3", result["num"])
        // The JIR is 36 characters of lowercase hex and hyphens.
        assertTrue(result["jir"]!!.matches(Regex("[0-9a-f-]{36}")))
        assertEquals(expectedZki("125.00"), result["pid"])
        assertEquals(
            "https://porezna.gov.hr/rn?jir=${result["jir"]}&datv=${SimpleDateFormat("yyyyMMdd_HHmm").format(invoiceDate)}&izn=12500",
            result["qr"]
        )
        assertTrue("error" !in result)
    }

    @Test
    fun qrCodeCarriesTheTotalInCents() {
        val result = zentadex().storeReceipt(invoice(total = 1.15, turnover = mapOf(25.0 to 0.92)), Date())!!
        // A total of 1.15 must become 115 cents; a plain truncation of 1.15 * 100 could give 114.
        assertTrue(result["qr"]!!, result["qr"]!!.endsWith("&izn=115"))
    }

    @Test
    fun refusedInvoicesCarryTheErrorAndUnreachableServicesGiveNothing() {
        // The CIS answers the next request with error code s005 and its message.
        cis.refuseWith = "s005" to "Neispravan OIB"
        val refused = zentadex().storeReceipt(invoice(total = -125.0, turnover = mapOf(25.0 to -100.0)), Date())!!
        assertTrue(cis.requests.single().xml.contains("<IznosUkupno>-125.00</IznosUkupno>"))
        assertTrue(refused["error"]!!.contains("s005: Neispravan OIB"))
        assertEquals(expectedZki("-125.00"), refused["pid"])
        // With no JIR, the QR carries the ZKI instead.
        assertTrue(refused["qr"]!!.startsWith("https://porezna.gov.hr/rn?zki=${refused["pid"]}&"))
        assertTrue("jir" !in refused)

        // The production CA does not trust the stand-in's certificate.
        assertNull(zentadex(isTesting = false).storeReceipt(invoice(), Date()))
        cis.stop()
        // With the CIS stopped nothing answers, and storeReceipt again returns null.
        assertNull(zentadex().storeReceipt(invoice(), Date()))
    }

    @Test
    fun namespacesComeFromARootWhosePrefixHasADigit() {
        // Only the root's namespace is returned, the one whose prefix has a digit; the child's c
        // namespace is not.
        assertEquals(listOf("xmlns:ns2=\"u\""), XmlUtils.getNamespaces("<ns2:R xmlns:ns2=\"u\"><c xmlns:c=\"v\"/></ns2:R>").toList())
    }

    @Test
    fun liteVerifierTrustsASignedAnswerOnlyThroughAValidator() {
        val answer = signedAnswer()
        SignatureVerifierLite.verify(answer, testCaValidator())
        // Without a validator the same answer is refused with CertificateValidationException.
        assertThrows(CertificateValidationException::class.java) { SignatureVerifierLite.verify(answer, null) }
    }

    @Test
    fun verifierDoesNotTrustASignedAnswerOnItsDatesAlone() {
        val answer = signedAnswer()
        SignatureVerifier.verify(answer, testCaValidator())
        // Like the lite verifier, a valid signature with a certificate in its dates is refused
        // when no validator is given.
        assertThrows(CertificateValidationException::class.java) { SignatureVerifier.verify(answer, null) }
    }

    /**
     * A keystore of the default type whose only trusted entry is the test CA from R.raw.test_ca.
     */
    private fun testCaValidator() = PKIXCertificateValidator(KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        // load(null, null) makes the keystore empty and ready for entries.
        load(null, null)
        RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.test_ca)
            .use { setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(it)) }
    })

    /** An answer signed with the test client's key, digested and signed in the form the client2 verifiers read. */
    private fun signedAnswer(): String {
        val store = KeyStore.getInstance("PKCS12").apply { load(certificate.inputStream(), "hrpass".toCharArray()) }
        val element = "<tns:RacunOdgovor xmlns:tns=\"${CisStandIn.NS}\" Id=\"odgovor\"><tns:Jir>1</tns:Jir></tns:RacunOdgovor>"
        val namespaces = XmlUtils.getNamespaces(element)
        // The answer's SHA-1 digest is taken over the element with its namespaces merged into it,
        // which is the form the verifiers digest.
        val digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(SoapXmlHelper.mergeNamespaces(element, namespaces).toByteArray()))
        val signedInfo = "<SignedInfo><Reference URI=\"#odgovor\"><DigestValue>$digest</DigestValue></Reference></SignedInfo>"
        val value = Signature.getInstance("SHA1withRSA").run {
            initSign(store.getKey("fiskal", "hrpass".toCharArray()) as PrivateKey)
            // SignedInfo is signed with the answer's namespaces plus the xmldsig default namespace
            // merged in, matching how the verifiers read it.
            update(SoapXmlHelper.mergeNamespaces(signedInfo, namespaces + "xmlns=\"http://www.w3.org/2000/09/xmldsig#\"").toByteArray())
            Base64.getEncoder().encodeToString(sign())
        }
        // The Signature, with the certificate in KeyInfo, goes in as the last child of
        // RacunOdgovor.
        return element.replace("</tns:RacunOdgovor>", "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">$signedInfo" +
            "<SignatureValue>$value</SignatureValue><KeyInfo><X509Data><X509Certificate>" +
            Base64.getEncoder().encodeToString(store.getCertificate("fiskal").encoded) + "</X509Certificate></X509Data></KeyInfo></Signature></tns:RacunOdgovor>")
    }

    /** ZKI: MD5 of the RSA-SHA1 signature over OIB, time, number parts and total. */
    private fun expectedZki(total: String): String {
        val store = KeyStore.getInstance("PKCS12").apply { load(certificate.inputStream(), "hrpass".toCharArray()) }
        val key = store.getKey("fiskal", "hrpass".toCharArray()) as PrivateKey
        // For example, OIB + "05.03.2024 14:07:09" + "12" + "POS1" + "3" + "125.00", joined with
        // no separators.
        val text = OIB + SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(invoiceDate) + "12" + "POS1" + "3" + total
        val signature = Signature.getInstance("SHA1withRSA").run { initSign(key); update(text.toByteArray()); sign() }
        // The MD5 of the signature is written as 32 lowercase hex characters, two per byte.
        return MessageDigest.getInstance("MD5").digest(signature).joinToString("") { "%02x".format(it) }
    }

    private companion object {
        /**
         * OIB is also sent as OibOper and starts the ZKI text.
         */
        const val OIB = "12345678903"
    }
}
