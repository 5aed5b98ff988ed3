/*
 * Builds a WS-Security header that signs a SOAP body with RSA-SHA256, and checks such a signature
 * on a received message. createHeader first hashes the canonicalized body written by the envelope
 * and puts that digest into SignedInfo. It then signs the canonicalized SignedInfo with the
 * keystore's private key and wraps the signature and the Base64 certificate into one wsse:Security
 * element. Both hashing and signing serialize with KXmlSerializer and pass the bytes through
 * canonicalize, so what is hashed is the exclusive canonical form, not the raw serializer output.
 * The companion's verifySignature needs no instance and uses the certificate carried in the
 * message itself.
 */
package com.melbetix.daldenor.soap

import com.melbetix.daldenor.DaldenorParsedConfig
import com.melbetix.daldenor.exceptions.DaldenorException
import com.melbetix.daldenor.exceptions.DaldenorSignatureVerificationException
import com.melbetix.soaputils.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import nu.xom.Builder
import nu.xom.ParsingException
import nu.xom.canonical.Canonicalizer

import org.apache.xml.security.exceptions.XMLSecurityException
import org.apache.xml.security.signature.XMLSignature
import org.kxml2.io.KXmlSerializer
import org.kxml2.kdom.Element
import org.w3c.dom.Text
import org.xml.sax.SAXException

/**
 * Creates security header for daldeNor SOAP message
 */
class DaldenorSecurityHeader(
    private val config: DaldenorParsedConfig,
    private val envelope: ExtendedSoapSerializationEnvelope
) {


    /**
     * Assembles the elements bottom-up, so each child exists before its parent. SignedInfo, with
     * its DigestValue, must be complete before createSignature serializes it, because any later
     * change to it would not be covered by the signature. Returns a one-element array holding the
     * wsse:Security element. Any failure in hashing or signing surfaces as DaldenorException.
     */
    @Throws(DaldenorException::class)
    public fun createHeader(): Array<Element> {
        val digestMethod = createElement("ds:DigestMethod") { element ->
            element.setAttribute("Algorithm", "http://www.w3.org/2001/04/xmlenc#sha256")
        }
        // The digest is taken now, from the envelope's current body, so the body must not change
        // after this call or the digest will no longer match it. A SHA-256 hash is 32 bytes, which
        // Base64 turns into 44 characters.
        val digest = createElement("ds:DigestValue") { element ->
            element.addChild(Element.IGNORABLE_WHITESPACE, createDigest())
        }
        // Points at the body through the fragment ID_BODY. The transform and digest method
        // declared here tell a verifier how to recompute the value in digest.
        val reference = createElement("ds:Reference") { element ->
            element.setAttribute("URI", "#" + ID_BODY)
            element.addChild(Element.ELEMENT, createTransforms())
            element.addChild(Element.ELEMENT, digestMethod)
            element.addChild(Element.ELEMENT, digest)
        }
        val signedInfo: Element = createElement("ds:SignedInfo") { element: Element ->
            element.addChild(Element.ELEMENT, createCanonicalizationMethod())
            element.addChild(Element.ELEMENT, createSignatureMethod())
            element.addChild(Element.ELEMENT, reference)
        }
        val securityReference = createSecurityReference()
        // KeyInfo does not embed the certificate. It holds a SecurityTokenReference whose
        // Reference URI is "#" + ID_TOKEN, which matches the wsu:Id set on the
        // BinarySecurityToken, so the key is resolved through that id.
        val securityTokenReference =
            createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "SecurityTokenReference") { element ->
                element.setAttribute("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id", ID_STR)
                    element.addChild(Element.ELEMENT, securityReference)
            }
        val keyInfo = createElement(NAMESPACE_DS, "KeyInfo") { element ->
            element.setAttribute(null, "Id", ID_KEYINFO)
            element.addChild(Element.ELEMENT, securityTokenReference)
        }
        val signatureValue = createElement(NAMESPACE_DS, "SignatureValue") { element ->
            element.addChild(Element.IGNORABLE_WHITESPACE, createSignature(signedInfo))
        }
        // Children are added in the order SignedInfo, SignatureValue, KeyInfo, which is the order
        // XML Signature prescribes for a Signature element.
        val signature = createElement("ds:Signature") { element ->
            element.setAttribute("Id", ID_SIGNATURE)
            element.addChild(Element.ELEMENT, signedInfo)
            element.addChild(Element.ELEMENT, signatureValue)
            element.addChild(Element.ELEMENT, keyInfo)
        }
        val binarySecurityToken = createBinarySecurityToken()
        // With mustUnderstand set to "1", a receiving SOAP node must process this header or fault.
        // The token is added before the signature that refers to it.
        val data: Element = createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security") { element ->
                element.setAttribute(null, "mustUnderstand", "1")
                element.addChild(Element.ELEMENT, binarySecurityToken)
                element.addChild(Element.ELEMENT, signature)
        }

        return arrayOf(data)
    }

    private fun createCanonicalizationMethod(): Element {
        return createElement("ds:CanonicalizationMethod") { element ->
            element.setAttribute("Algorithm", NAMESPACE_EC)
            // The PrefixList makes exclusive canonicalization treat the env prefix as inclusive,
            // so its declaration stays in the canonical form even where it is not visibly used.
            element.addChild(Element.ELEMENT, createInclusiveNamespaces())
        }
    }

    private fun createTransforms(): Element {
        return createElement("ds:Transforms") { element ->
            element.addChild(
                Element.ELEMENT, createElement("ds:Transform") { transformElement ->
                    transformElement.setAttribute("Algorithm", NAMESPACE_EC)
                }
            )
        }
    }

    private fun createInclusiveNamespaces(): Element {
        return createElement(NAMESPACE_EC, "InclusiveNamespaces") { element ->
            element.setPrefix("ec", NAMESPACE_EC)
            element.setAttribute("PrefixList", "env")
        }
    }

    private fun createSecurityReference(): Element {
        return createElement(NAMESPACE_WSSE, "Reference") { element ->
            element.setAttribute("URI", "#" + ID_TOKEN)
            element.setAttribute(
                "ValueType",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3"
            )
        }
    }

    private fun createSignatureMethod(): Element {
        return createElement("ds:SignatureMethod") { element ->
            element.setAttribute("Algorithm", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256")
        }
    }

    private fun createBinarySecurityToken(): Element {
        return createElement(NAMESPACE_WSSE, "BinarySecurityToken") { element ->
            element.setAttribute(
                "EncodingType",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary"
            )
            element.setAttribute(
                "ValueType",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3"
            )
            // This wsu:Id is the target of the "#" + ID_TOKEN reference built in
            // createSecurityReference.
            element.setAttribute(NAMESPACE_WSU, "Id", ID_TOKEN)
            // The keystore's encoded certificate is stored as Base64 text, and verifySignature
            // reads this same text back into an X509Certificate.
            element.addChild(
                Element.IGNORABLE_WHITESPACE,
                Base64.encodeToString(config.keystore.encodedCertificate, Base64.NO_WRAP)
            )
        }
    }

    @Throws(DaldenorException::class)
    fun createDigest(): String {
        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()

            val dataOutputStream = DataOutputStream(byteArrayOutputStream)
            val xmlSerializer = KXmlSerializer()
            xmlSerializer.setOutput(dataOutputStream, "UTF-8")


            // The envelope writes only the part to be digested. The serializer is flushed before
            // the byte array is read, otherwise buffered output would be missing from the hash.
            envelope.writeBodyForDigest(xmlSerializer)
            xmlSerializer.flush()

            val digest = MessageDigest.getInstance("SHA-256").digest(canonicalize(byteArrayOutputStream.toByteArray()))
            Base64.encodeToString(digest, Base64.NO_WRAP)
        } catch (e: Throwable) {
            // Every Throwable, including I/O, parse and missing-algorithm errors, is wrapped, so
            // callers see only DaldenorException.
            throw DaldenorException("Can't create digest in DaldenorSecurityHeader.", e)
        }
    }

    /**
     * the signed info is serialized to byte array and used to create signature from it
     * @param signedInfo signedInfo
     * @return return base64
     */
    @Throws(DaldenorException::class)
    fun createSignature(signedInfo: Element): String {
        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()

            val dataOutputStream = DataOutputStream(byteArrayOutputStream)
            val xmlSerializer = KXmlSerializer()
            xmlSerializer.setOutput(dataOutputStream, "UTF-8")
            // Declaring these prefixes before writing binds the ds, wsse and wsu names used in
            // SignedInfo. canonicalize re-parses the bytes with a namespace-aware parser, which
            // rejects unbound prefixes.
            xmlSerializer.setPrefix("ds", NAMESPACE_DS)
            xmlSerializer.setPrefix("wsse", NAMESPACE_WSSE)
            xmlSerializer.setPrefix("wsu", NAMESPACE_WSU)
            signedInfo.write(xmlSerializer)
            xmlSerializer.flush()

            // SHA256withRSA hashes the canonical bytes and signs the hash. The result is as long
            // as the key modulus, so a 2048-bit key yields 256 bytes and 344 Base64 characters.
            val sig = Signature.getInstance("SHA256withRSA")
            sig.initSign(config.keystore.privateKey)
            sig.update(canonicalize(byteArrayOutputStream.toByteArray()))
            Base64.encodeToString(sig.sign(), Base64.NO_WRAP)
        } catch (e: Throwable) {
            throw DaldenorException("Can't create signature in DaldenorSecurityHeader.", e)
        }
    }

    /** Sets an attribute without namespace. */
    private fun Element.setAttribute(name: String, value: String) {
        setAttribute(null, name, value)
    }

    /**
     * Creates an element with no namespace, so a prefixed name such as "ds:DigestMethod" is kept
     * as a literal name. applyBlock then adds attributes and children before the element is
     * returned.
     */
    private fun createElement(name: String, applyBlock: (element: Element) -> Unit): Element {
        val element = Element().createElement(null, name)
        applyBlock.invoke(element)
        return element
    }

    /**
     * Same as the overload above but with a namespace URI. The prefix is left to the serializer
     * unless setPrefix is called, as in createInclusiveNamespaces.
     */
    private fun createElement(namespace: String, name: String, applyBlock: (element: Element) -> Unit): Element {
        val element = Element().createElement(namespace, name)
        applyBlock.invoke(element)
        return element
    }


    /**
     * Parses the serialized bytes into a XOM document and writes it back in exclusive canonical
     * form, keeping comments. Throws ParsingException if the bytes are not well-formed namespaced
     * XML, for example when a prefix is unbound.
     */
    @Throws(IOException::class, ParsingException::class)
    private fun canonicalize(content: ByteArray): ByteArray {
        val canVal = ByteArrayOutputStream()
        val canonicalizer = Canonicalizer(canVal, Canonicalizer.EXCLUSIVE_XML_CANONICALIZATION_WITH_COMMENTS)
        canonicalizer.write(Builder().build(ByteArrayInputStream(content)))
        return canVal.toByteArray()
    }


    companion object {
        /**
         * These ids are fixed, so every header built by this class carries the same values. The
         * references inside the header only resolve because these ids match between elements.
         */
        const val ID_TOKEN = "X509-D4754E6D65BB527E86154893362760051"
        const val ID_STR = "STR-D4754E6D65BB527E86154893362760053"
        const val ID_SIGNATURE = "SIG-D4754E6D65BB527E86154893362762055"
        const val ID_BODY = "id-D4754E6D65BB527E86154893362760154"
        const val ID_KEYINFO = "KI-D4754E6D65BB527E86154893362760052"
        const val NAMESPACE_WSSE =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"
        const val NAMESPACE_DS = "http://www.w3.org/2000/09/xmldsig#"
        const val NAMESPACE_EC = "http://www.w3.org/2001/10/xml-exc-c14n#"
        const val NAMESPACE_DALDENOR = "http://financnasprava.sk/daldenor/schema/v2"
        const val NAMESPACE_WSU =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd"

        /**
         * Parses data, takes the first BinarySecurityToken as the signer's certificate and the
         * first ds:Signature, and checks the signature value against that certificate. Returns
         * false when either element is absent and throws DaldenorSignatureVerificationException
         * when the check fails. It returns true only when the check passes.
         */
        @Throws(
            DaldenorSignatureVerificationException::class,
            IOException::class,
            CertificateException::class,
            ParserConfigurationException::class,
            XMLSecurityException::class,
            SAXException::class
        )
        fun verifySignature(data: String): Boolean {
            val dbFactory = DocumentBuilderFactory.newInstance()
            // Namespace awareness is required for the getElementsByTagNameNS lookups below to
            // match. The following settings stop the parser from fetching external entities,
            // external DTDs or XIncludes.
            dbFactory.isNamespaceAware = true
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            dbFactory.isXIncludeAware = false
            dbFactory.isExpandEntityReferences = false
            val dBuilder = dbFactory.newDocumentBuilder()
            // toByteArray encodes the string as UTF-8.
            val doc = dBuilder.parse(ByteArrayInputStream(data.toByteArray()))
            var certificate: X509Certificate? = null
            val getCertificate = doc.getElementsByTagNameNS(NAMESPACE_WSSE, "BinarySecurityToken")
            if (getCertificate.length > 0) {
                // The token's first child must be a text node, otherwise the cast throws
                // ClassCastException. wholeText joins adjacent text nodes, so a Base64 value split
                // across nodes is read whole.
                val node = getCertificate.item(0).firstChild as Text
                val certificateBytes = Base64.decode(node.wholeText, Base64.NO_WRAP)
                val inputStream: InputStream = ByteArrayInputStream(certificateBytes)
                certificate = CertificateFactory.getInstance("X509")
                    .generateCertificate(inputStream) as X509Certificate
            }
            val getSignature = doc.getElementsByTagNameNS(NAMESPACE_DS, "Signature")
            // Only the first ds:Signature in the document is checked. Any further signatures are
            // ignored.
            val signature = if (getSignature.length > 0) getSignature.item(0) as org.w3c.dom.Element else null
            if (certificate != null && signature != null) {
                // XMLSignature reads SignedInfo and SignatureValue from the DOM element, and
                // checkSignatureValue checks them against the certificate's public key.
                val xmlSignature = XMLSignature(signature, "")
                if (!xmlSignature.checkSignatureValue(certificate)) {
                    throw DaldenorSignatureVerificationException("Signature verification failure")
                }
            } else {
                return false
            }

            return true
        }
    }
}
