/*
 * Turns stored fiscal messages into request objects by pulling the SOAP envelope text out of the
 * stored data, reading it with a namespace-aware pull parser into a kdom tree, and converting the
 * single element inside Body into nested maps. The map is serialized to JSON and read back with a
 * Gson instance that has custom enum adapters, so the final object comes out of Gson's normal
 * reflection. Field lookups on the target class decide how each XML child is shaped. Any exception
 * during parsing is logged and turned into a null result.
 */
package com.melbetix.daldenor.soap

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melbetix.daldenor.chdu.ChduMessage
import com.melbetix.daldenor.chdu.MESSAGE_TYPE_CASH
import com.melbetix.daldenor.chdu.MESSAGE_TYPE_GPS
import com.melbetix.daldenor.chdu.MESSAGE_TYPE_RECEIPT
import java.io.StringReader
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import org.kxml2.io.KXmlParser
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node
import org.xmlpull.v1.XmlPullParser
import sk.daldenor.soap.Enums
import sk.daldenor.soap.RegisterLocationRequest
import sk.daldenor.soap.RegisterReceiptRequest
import timber.log.Timber

/**
 * A parser for daldeNor SOAP requests. The parser is using naive XML transformation to a map and
 * subsequent deserialization to daldeNor class model using GSON.
 */
internal object SoapRequestParser {

    /**
     * Group 1 captures the tag prefix and the backreference requires the closing tag to use the
     * same prefix, so "<s:Envelope>...</s:Envelope>" matches. The lazy quantifier stops at the
     * first closing tag, and DOT_MATCHES_ALL lets the match span line breaks.
     */
    val envelopeRegex = Regex("<([^:]+):Envelope.+?\\1:Envelope>", RegexOption.DOT_MATCHES_ALL)

    private val deserializerGson = Gson()

    /**
     * Registers an EnumDeserializer for each of the ten enum types, each built with that enum's
     * fromString.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(
            Enums.VatRateType::class.java,
            EnumDeserializer(deserializerGson) { Enums.VatRateType.fromString(it) })
        .registerTypeAdapter(
            Enums.SellerIdTypeType::class.java,
            EnumDeserializer(deserializerGson) { Enums.SellerIdTypeType.fromString(it) })
        .registerTypeAdapter(
            Enums.SpecialRegulationType::class.java,
            EnumDeserializer(deserializerGson) { Enums.SpecialRegulationType.fromString(it) })
        .registerTypeAdapter(
            Enums.ReceiptTypeType::class.java,
            EnumDeserializer(deserializerGson) { Enums.ReceiptTypeType.fromString(it) })
        .registerTypeAdapter(
            Enums.ItemTypeType::class.java,
            EnumDeserializer(deserializerGson) { Enums.ItemTypeType.fromString(it) })
        .registerTypeAdapter(
            Enums.PKPDigestType::class.java,
            EnumDeserializer(deserializerGson) { Enums.PKPDigestType.fromString(it) })
        .registerTypeAdapter(
            Enums.PKPCipherType::class.java,
            EnumDeserializer(deserializerGson) { Enums.PKPCipherType.fromString(it) })
        .registerTypeAdapter(
            Enums.PKPEncodingType::class.java,
            EnumDeserializer(deserializerGson) { Enums.PKPEncodingType.fromString(it) })
        .registerTypeAdapter(
            Enums.OKPDigestType::class.java,
            EnumDeserializer(deserializerGson) { Enums.OKPDigestType.fromString(it) })
        .registerTypeAdapter(
            Enums.OKPEncodingType::class.java,
            EnumDeserializer(deserializerGson) { Enums.OKPEncodingType.fromString(it) })
        .create()

    fun fromChduMessage(message: ChduMessage): Any? {
        // Receipt and cash messages both decode as RegisterReceiptRequest. Any other type has no
        // target class and yields null without parsing.
        val klass = when (message.type) {
            MESSAGE_TYPE_RECEIPT, MESSAGE_TYPE_CASH -> RegisterReceiptRequest::class
            MESSAGE_TYPE_GPS -> RegisterLocationRequest::class
            else -> null
        }

        return if (klass != null) {
            parseStoredMessage(message.data, klass)
        } else {
            null
        }
    }

    fun parseStoredMessage(data: String, clazz: KClass<*>): Any? {
        val request = getRequestFromStoredMessage(data)
        return if (request != null) {
            parseSoapRequestBody(request, clazz)
        } else {
            null
        }
    }

    private fun getRequestFromStoredMessage(data: String): String? {
        // Returns null when the data holds no envelope. Text around the envelope is dropped.
        return envelopeRegex.find(data)?.value
    }

    private fun parseSoapRequestBody(data: String, clazz: KClass<*>): Any? {
        return runCatching {
            // Configure parser and initialize input
            val parser = KXmlParser().apply {
                // With namespaces processed, element names are local names without the prefix,
                // which is why isRequest compares against plain "Header" and "Body".
                setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
                setInput(StringReader(data))
                // Moves the parser to the first start tag, so any prolog before the envelope is
                // skipped.
                nextTag()
            }

            // Read the document into a kdom Node structure.
            // Use of `Node#parse` method reads the parser to its end so it must be created
            // from scratch for every invocation.
            val soapRequest = Node().apply {
                parse(parser)
            }.getElement(0)

            val transformed = if (soapRequest.isRequest()) {
                // Take ns:Envelope -> ns:Body -> the request element
                val requestElement = soapRequest
                    .getElement(1)
                    .getElement(0)
                // Transform the request document to a map representation
                requestElement.parseChildren(clazz.java)
            } else {
                // When the shape check fails, Gson still builds an instance from "{}", so the
                // caller gets an object with default fields rather than null.
                emptyMap<String, Any>()
            }

            // The round trip through JSON lets the registered enum adapters and Gson's field
            // mapping handle the nested maps.
            gson.fromJson(gson.toJson(transformed), clazz.java)
        }
            .onFailure { Timber.tag("SoapRequestParser").e(it, "Error while parsing daldeNor request $clazz") }
            .getOrNull()
    }

    /*
     This method checks that the XML is SOAP with a single child element in body tag
     */
    private fun Node.isRequest() = run {
        // Accepts only an envelope with exactly two children, Header then Body, where Body holds
        // exactly one child.
        this.childCount == 2 &&
                this.getElement(0).name == "Header" &&
                this.getElement(1).name == "Body" &&
                this.getElement(1).childCount == 1
    }

    /**
     * Every child element must match a declared field on clazz, or error() throws and the whole
     * parse returns null. If two children share a name, associate keeps the last one. The node's
     * own attributes are added afterwards and replace any child entry with the same key.
     */
    private fun Node.parseChildren(clazz: Class<*>): Map<String, Any> = children()
        .associate { child ->
            val field = clazz.declaredFields.find { field -> field.name == child.name }
            val key = child.getName()
            if (field == null) {
                error("Missing field definition for ${child.name}")
            }
            val value = when {
                // For list fields, each grandchild element is parsed against the list's element
                // class, and the results are collected into a list of maps.
                isArray(field) -> child.children().map { childNode ->
                    childNode.parseChildren(field!!.getArrayClass())
                }
                child.childCount == 1 && child.isText(0) -> {
                    val stringValue = child.getText(0)
                    val attributes = child.attributes()
                    if (attributes.isEmpty()) {
                        stringValue
                    } else {
                        // A text element that also carries attributes becomes a map, so <a
                        // x="1">5</a> gives {value=5, x=1}.
                        mapOf("value" to stringValue) + attributes
                    }
                }
                else -> child.parseChildren(field!!.type)
            }
            key to value
        } + attributes()

    private fun isArray(field: Field?) =
        field?.type?.let { List::class.java.isAssignableFrom(it) } == true

    private fun Field.getArrayClass(): Class<Type> {
        // Takes the first type argument of the field type's generic superclass. A field type whose
        // superclass is not parameterized makes this cast throw.
        val stringClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        @Suppress("UNCHECKED_CAST")
        return stringClass as Class<Type>
    }

    private fun Node.children() = List(childCount, ::getElement)
    private fun Node.attributes() = if (this is Element) {
        mutableMapOf<String, String>().apply {
            // The range is empty when attributeCount is zero, so the resulting map stays empty.
            for (i in 0..(attributeCount - 1)) {
                put(getAttributeName(i), getAttributeValue(i))
            }
        }
    } else {
        // Nodes that are not Elements carry no attributes, so they contribute nothing to the
        // parent map.
        mutableMapOf()
    }
}
