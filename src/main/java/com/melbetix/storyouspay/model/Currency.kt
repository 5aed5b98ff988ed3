/*
 * Holds one currency's settings: its code, normal and cash rounding digits, banknote values,
 * display prefix and suffix, smallest coin, a decimal-forcing flag and an exchange rate. The
 * nullable raw fields are read through getters that supply fallbacks: suffix falls back to the
 * code, rate to one, and forced decimals to false. The secondary constructors fill in the trailing
 * fields. Equality and hashing use the raw stored values, so a null rate and an explicit one are
 * unequal even though `rate` returns the same value for both.
 */
package com.melbetix.storyouspay.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Currency metadata
 *
 */
data class Currency(
    val code: String, val rounding: Int,
    val cashRounding: Int, val bankNotes: List<Double>, val prefix: String?,
    private val rawSuffix: String?, val minCoin: BigDecimal?, private val forceDecimalNumber: Boolean?,
    private val rawRate: BigDecimal?
) : Serializable {
    /**
     * The shorter constructors pass an explicit BigDecimal.ONE rate and false for forced decimals,
     * not null.
     */
    constructor(code: String, rounding: Int, cashRounding: Int, bankNotes: List<Double>,
                prefix: String?, suffix: String?
    ) : this(code, rounding, cashRounding, bankNotes, prefix, suffix, null, false, BigDecimal.ONE)
    constructor(code: String, rounding: Int, cashRounding: Int, bankNotes: List<Double>,
                prefix: String?, suffix: String?, minCoin: BigDecimal?
    ) : this(code, rounding, cashRounding, bankNotes, prefix, suffix, minCoin, false, BigDecimal.ONE)
    constructor(code: String, rounding: Int, cashRounding: Int, bankNotes: List<Double>,
                prefix: String?, suffix: String?, minCoin: BigDecimal?, forceDecimalNumber: Boolean?
    ) : this(code, rounding, cashRounding, bankNotes, prefix, suffix, minCoin, forceDecimalNumber, BigDecimal.ONE)

    /**
     * Falls back to the code: for example, code "CZK" with no suffix displays "CZK".
     */
    val suffix: String get() = rawSuffix ?: code
    /**
     * A missing rate acts as 1, so conversions with it keep the value unchanged.
     */
    val rate: BigDecimal get() = rawRate ?: BigDecimal.ONE

    /**
     * Returns cashRounding for CASH and rounding for DEFAULT.
     */
    fun getRounding(type: NewCurrency.Rounding): Int {
        return when (type) {
            NewCurrency.Rounding.CASH -> cashRounding
            NewCurrency.Rounding.DEFAULT -> rounding
        }
    }

    fun isForceDecimalNumber(): Boolean = forceDecimalNumber ?: false



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Currency) return false

        if (code != other.code) return false
        if (rounding != other.rounding) return false
        if (cashRounding != other.cashRounding) return false
        if (bankNotes != other.bankNotes) return false
        if (prefix != other.prefix) return false
        if (rawSuffix != other.rawSuffix) return false
        // BigDecimal equality depends on scale, so a coin of 0.5 and one of 0.50 are unequal.
        if (minCoin != other.minCoin) return false
        if (forceDecimalNumber != other.forceDecimalNumber) return false
        if (rawRate != other.rawRate) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, with null fields contributing 0, so equal
     * instances hash equally.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + rounding
        result = 31 * result + cashRounding
        result = 31 * result + bankNotes.hashCode()
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + (rawSuffix?.hashCode() ?: 0)
        result = 31 * result + (minCoin?.hashCode() ?: 0)
        result = 31 * result + (forceDecimalNumber?.hashCode() ?: 0)
        result = 31 * result + (rawRate?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw suffix and rate, not the fallbacks that suffix and rate return.
     */
    override fun toString(): String {
        return "Currency(code=$code, rounding=$rounding, cashRounding=$cashRounding, bankNotes=$bankNotes, prefix=$prefix, suffix=$rawSuffix, minCoin=$minCoin, forceDecimalNumber=$forceDecimalNumber, rate=$rawRate)"
    }
}
