/*
 * Receipt types, each exposing a one-letter id through EnumWithId.
 */
package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Type of receipt
 */
enum class PrintType(override val id: String): EnumWithId {
    CUSTOMER("C"),
    MERCHANT("M")
}
