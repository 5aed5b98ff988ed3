/*
 * Enums implement this to expose the string id used for lookup.
 */
package com.melbetix.terminal.gpterminalslib.standalone

interface EnumWithId {
    val id: String
}
