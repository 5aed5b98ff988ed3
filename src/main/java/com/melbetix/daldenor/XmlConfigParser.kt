/*
 * Turns a configuration XML string into an instance of the requested class. kXML parses it into a
 * DOM, and the root element's children are folded into a nested map of element name to text or
 * submap. Gson then serializes that map to JSON and reads it back as the class. On any parse
 * error, the error is logged and an empty map is converted instead.
 */
package com.melbetix.daldenor

import com.google.gson.Gson
import org.kxml2.io.KXmlParser
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber
import java.io.StringReader
import kotlin.reflect.KClass

object XmlConfigParser {

    /**
     * Simple XML parser (using KxmlParser).
     * Skips the top-most element and converts nested elements to [clazz] through Gson.
     * Logs exception on invalid input data and falls back to an empty map.
     */
    fun parseXml(data: String, clazz: KClass<*>): Any? {
        val map = runCatching {
            val parser = KXmlParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
            parser.setInput(StringReader(data))
            parser.nextTag()

            // getElement(0) is the document's root element; only its children are read, so its own
            // name never reaches the map.
            val elem = Node().apply { parse(parser) }.getElement(0)

            parseChildren(elem)
        }.onFailure {
            Timber.tag("XmlConfigParser")
                .e(it, "Error while parsing daldeNor config XML")
        }.getOrDefault(emptyMap<String, Any>())

        val gson = Gson()
        // The JSON round trip lets Gson match map keys, which are element names, to fields of
        // clazz, including nested objects.
        return gson.fromJson(gson.toJson(map), clazz.java)
    }

    private fun parseChildren(node: Node): Map<String, Any> {
        // When several elements share a name, toMap keeps the last one. Text mixed with child
        // elements is lost because parseChildren reads only elements.
        return elementsToList(node).mapNotNull { e ->
            when {
                // An element with no children passes all() on an empty range, so it maps to an
                // empty string.
                isAllText(e) -> e.name to getAllText(e)
                e.childCount > 0 -> e.name to parseChildren(e)
                else -> null
            }
        }.toMap()
    }

    private fun isAllText(e: Element) = (0 until e.childCount).all(e::isText)

    private fun getAllText(e: Element) = (0 until e.childCount).joinToString("", transform = e::getText)

    private fun elementsToList(node: Node): MutableList<Element> {
        // getElement returns null for text and other non-element children, and mapNotNull drops
        // them.
        return (0 until node.childCount).mapNotNull(node::getElement).toMutableList()
    }

}
