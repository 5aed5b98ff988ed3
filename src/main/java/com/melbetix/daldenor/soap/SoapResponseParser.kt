/*
 * Turns a SOAP XML response string into a typed object. The text is parsed into a kXML DOM, and
 * the envelope must hold a Header and a Body with exactly one child. That child is walked into
 * nested maps, using the declared fields of the target class to choose how to descend. The maps
 * are then round-tripped through Gson JSON to build the instance. Any exception is logged and
 * yields null.
 */
package com.melbetix.daldenor.soap

import com.google.gson.Gson
import java.io.StringReader
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass
import org.kxml2.io.KXmlParser
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node
import org.xmlpull.v1.XmlPullParser
import sk.daldenor.soap.Fault
import timber.log.Timber

object SoapResponseParser {

    const val ERROR_EXPIRED = -105

    fun parseSoapFault(data: String): Fault? =
        parseSoapResponseBody(data, Fault::class) as? Fault

    private fun parseSoapResponseBody(data: String, clazz: KClass<*>): Any? {
        runCatching {
            KXmlParser().also { parser ->
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
                parser.setInput(StringReader(data))
                // Moves the parser onto the envelope's start tag so the DOM build begins at the
                // envelope.
                parser.nextTag()
            }.let { parser ->
                Node().also { it.parse(parser) }.getElement(0)
            }.let { envelope ->
                when {
                    // On any other shape an empty map is converted instead, so Gson returns an
                    // instance with default fields rather than null.
                    isResponse(envelope) -> {
                        val body = envelope.getElement(1).getElement(0)
                        parseChildren(body, clazz.java)
                    }
                    else -> mapOf<String, Any?>()
                }
            }
        }
            .onFailure { Timber.tag("SoapResponseParser").e(it, "Error while parsing daldeNor request") }
            .getOrNull()?.let {
                with(Gson()) {
                    // The return exits the whole function; Gson matches map keys to field names
                    // when building clazz.
                    return fromJson(toJson(it), clazz.java)
                }
            }
        return null
    }

    private fun isResponse(node: Node): Boolean =
        node.childCount == 2 &&
            node.getElement(0).name == "Header" &&
            node.getElement(1).name == "Body" &&
            node.getElement(1).childCount == 1

    // Builds a Gson-compatible map of the node's children, using the fields of clazz to decide how to descend
    private fun parseChildren(node: Node, clazz: Class<*>): Map<String, Any?> =
        children(node).map {  child ->
            val field = clazz.declaredFields.firstOrNull { f -> f.name == child.name }
            // Fields are matched only among clazz's own declared fields, and the node's attributes
            // are added after the children, replacing any same-named child key.
            child.name to when {
                field == null -> {
                    Timber.e("Missing field definition for ${child.name} in ${clazz.simpleName}")
                    null
                }
                // For a List<Item> field, each grandchild is parsed against Item.
                isArray(field) -> children(child).map {
                    parseChildren(
                        it,
                        getArrayClass(field)
                    )
                }
                // A text-only element becomes a map with a "value" key plus its attributes.
                child.childCount == 1 && child.isText(0) -> mapOf("value" to child.getText(0)) + attributes(child)
                else -> parseChildren(child, field.type)
            }
        }.toMap() + attributes(node)

    private fun isArray(field: Field?) = field?.type?.let { List::class.java.isAssignableFrom(it) } ?: false

    /**
     * If the cast fails, the exception is caught by runCatching in parseSoapResponseBody.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getArrayClass(field: Field): Class<Type> =
        (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<Type>

    private fun children(node: Node): List<Element> =
        (0 until node.childCount).map { node.getElement(it) }

    private fun attributes(node: Node): Map<String, String> =
        when (node) {
            is Element -> (0 until node.attributeCount).map {
                // Only Element nodes carry attributes; the root Node gives an empty map.
                node.getAttributeName(it) to node.getAttributeValue(it)
            }
            else -> emptyList()
        }.toMap()
}
