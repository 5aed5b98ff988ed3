/*
 * Common type for extension payloads, whose extension string names the concrete variant.
 */
package com.melbetix.terminal.gapa.model

interface Extension {
    val extension : String?
}
