/*
 * Card interface types, each paired with a string id from "0" to "3".
 */
package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Card interface type.
 */
enum class CardInterface(override val id: String) : EnumWithId {
    UNKNOWN("0"),

    MAGSTRIPE("1"),

    CHIP("2"),

    CTLS("3")
}
