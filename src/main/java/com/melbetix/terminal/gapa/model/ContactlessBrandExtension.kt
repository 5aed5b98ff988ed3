/*
 * Extension variant holding the contactless card brand, which ExtensionDeserializer picks for the
 * tag "clessBrand".
 */
package com.melbetix.terminal.gapa.model

data class ContactlessBrandExtension(override val extension: String, val cardClessBrand : String) : Extension
