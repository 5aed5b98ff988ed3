/*
 * Serializable value type for a currency, holding an alphabetic code, a numeric code and a count
 * of decimal places. Equality, hashing and the text form all use these three fields, so two
 * instances with the same values compare and hash alike.
 */
package co.braveno.epos.models.common

import kotlinx.serialization.Serializable

@Serializable
class Currency(val alphaCode: String,
               private val numericCode: String,
               val decimals: Int) {
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Currency) return false

                if (alphaCode != other.alphaCode) return false
                if (numericCode != other.numericCode) return false
                if (decimals != other.decimals) return false

                return true
        }

        override fun hashCode(): Int {
                var result = alphaCode.hashCode()
                result = 31 * result + numericCode.hashCode()
                // decimals is already an Int, so it is folded in directly with no hashCode call.
                result = 31 * result + decimals
                return result
        }

        override fun toString(): String {
                return "Currency(alphaCode=$alphaCode, numericCode=$numericCode, decimals=$decimals)"
        }
}
