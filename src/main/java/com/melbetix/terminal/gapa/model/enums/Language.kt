/*
 * Enumerates selectable languages with NATURAL first; inserting constants mid-list shifts later
 * ordinals.
 */
package com.melbetix.terminal.gapa.model.enums

enum class Language {
    NATURAL,
    ENGLISH,
    FRANCE,
    DEUTSCH,
    SLOVAK
}
