/*
 * Serializes SOAP envelopes for the daldenor schema on top of a ksoap2-style base envelope, with a
 * standard date-time converter installed at construction. write registers the signature, security
 * and daldenor prefixes before the base writes the envelope. For a SoapObject body, writeBody
 * resets the base's private multiRef list by reflection and then calls writeCommonBody.
 * writeBodyForDigest wraps the same body content in its own soapenv:Body. Both paths emit a fixed
 * wsu Id and a daldenor-namespaced element.
 */
package com.melbetix.daldenor.soap

import com.melbetix.ksoap2.SoapEnvelope
import com.melbetix.ksoap2.serialization.SoapObject
import com.melbetix.ksoap2.serialization.SoapSerializationEnvelope
import org.xmlpull.v1.XmlSerializer
import sk.daldenor.soap.StandardDateTimeConverter
import timber.log.Timber
import java.util.Vector

class ExtendedSoapSerializationEnvelope @JvmOverloads constructor(
        soapVersion: Int = SoapEnvelope.VER11
) : sk.daldenor.soap.ExtendedSoapSerializationEnvelope(soapVersion) {

    init {
        setDateTimeConverter(StandardDateTimeConverter())
    }

    /**
     * Prefixes are registered before super.write so the serializer can use them for the tags the
     * base writes.
     */
    override fun write(writer: XmlSerializer) {
        with(writer) {
            setPrefix("ds", "http://www.w3.org/2000/09/xmldsig#")
            setPrefix("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd")
            setPrefix("wsse", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd")
            setPrefix("daldenor", "http://financnasprava.sk/daldenor/schema/v2")
        }
        super.write(writer)
    }

    override fun writeBody(writer: XmlSerializer) {
        val body = bodyOut
        if (body is SoapObject) {
            // Reset the base envelope's private multiRef list so it holds only the body object
            runCatching {
                SoapSerializationEnvelope::class.java.getDeclaredField("multiRef").run {
                    // Keeps the field's original accessibility so it can be reset after the write.
                    val accessible = isAccessible
                    isAccessible = true
                    Vector<Any?>().apply { addElement(body) }.let {
                        set(this@ExtendedSoapSerializationEnvelope, it)
                    }
                    isAccessible = accessible
                }
            }.onFailure {
                // The failure is logged and swallowed, so the body is still written with multiRef
                // unchanged.
                Timber.tag("daldenor").e(it, "Error occured")
            }
            // true also declares the soapenv, wsu and daldenor namespaces inline on the written
            // elements.
            writeCommonBody(writer, true)
        } else {
            super.writeBody(writer)
        }
    }

    /**
     * Uses false for addNamespaces, so only setPrefix declarations appear on this Body.
     */
    fun writeBodyForDigest(writer: XmlSerializer) {
        // When there is no body, nothing is written, not even an empty Body element.
        bodyOut ?: return
        with(writer) {
            setPrefix("soapenv", "http://www.w3.org/2003/05/soap-envelope")
            setPrefix("wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd")
            startTag(null, "soapenv:Body")
        }
        writeCommonBody(writer, false)
        writer.endTag(null, "soapenv:Body")
    }

    private fun writeCommonBody(writer: XmlSerializer, addNamespaces: Boolean): XmlSerializer {
        // Only the second and fourth parts of getInfo's result are used, and name must be a String
        // or the cast throws.
        val (_, name, _, type) = getInfo(null, bodyOut)
        with(writer) {
            // Written before startTag, so the Id lands on the element the caller already opened,
            // such as soapenv:Body in writeBodyForDigest.
            attribute(
                    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                    "Id", "id-D4754E6D65BB527E86154893362760154")
            if (addNamespaces) {
                attribute(null, "xmlns:soapenv", "http://www.w3.org/2003/05/soap-envelope")
                attribute(null,"xmlns:wsu",
                        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd")
            }
            setPrefix("daldenor", "http://financnasprava.sk/daldenor/schema/v2")
            startTag("http://financnasprava.sk/daldenor/schema/v2", name as String)
        }
        if (addNamespaces) {
            // Written after startTag, so this declaration sits on the daldenor element.
            writer.attribute(null, "xmlns:daldenor", "http://financnasprava.sk/daldenor/schema/v2")
        }
        writeElement(writer, bodyOut, null, type)
        // Both callers ignore the returned serializer.
        return writer.endTag("http://financnasprava.sk/daldenor/schema/v2", name as String)
    }
}
