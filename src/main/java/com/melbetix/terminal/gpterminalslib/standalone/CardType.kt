/*
 * Card categories, each mapped to a one-letter id through EnumWithId.
 */
package com.melbetix.terminal.gpterminalslib.standalone

enum class CardType(override val id: String) : EnumWithId{
    PAY("P"),
    MEAL("M"),
    LOYALTY("L"),
}
