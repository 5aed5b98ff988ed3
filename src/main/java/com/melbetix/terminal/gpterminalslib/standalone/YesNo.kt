package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Yes/no flag of the terminal's fields (PIN entered, signature required, forward to POS).
 */
enum class YesNo(override val id: String) : EnumWithId {
    YES("Y"),
    NO("N")
}
