/*
 * Extension variant carrying a card token, which ExtensionDeserializer picks for the tag
 * "cardToken".
 */
package com.melbetix.terminal.gapa.model

class CardTokenExtension(override val extension : String, val cardToken : String) : Extension
