package com.melbetix.terminal.gapa.model

/**
 * Base type for polymorphic extensions; ExtensionDeserializer picks the concrete class from
 * extension.
 */
internal interface Extension {
    val extension : String?
}
