/*
 * Maps loyalty benefit identifiers to enum values and back: toString gives the identifier, and
 * fromString matches it exactly, returning OTHER for unknown text.
 */
package com.melbetix.storyouspay.model.checkout.benefits

enum class LoyaltyBenefitType(private val identifier: String) {
    DISCOUNT_PERCENTAGE("percentageDiscount"),

    DISCOUNT_VALUE("valueDiscount"),

    STAMPS("stamps"),

    /**
     * Fallback for unknown identifiers
     */
    OTHER("other")

    ;

    override fun toString(): String = identifier

    companion object {

        @JvmStatic
        fun fromString(identifier: String) = values().find { it.identifier == identifier } ?: OTHER
    }
}
