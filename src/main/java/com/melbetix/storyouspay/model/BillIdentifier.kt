package com.melbetix.storyouspay.model

import android.content.Context
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Simple class to increment BillIdentifier
 *
 */
data class BillIdentifier(
        val prefix: String,
        val year: Int,
        // On month is zero, the hasMonth is false
        val month: Int, 
        val sequence: Int
) : Comparable<BillIdentifier> {

    /**
     * A month of 0 marks a yearly series; the identifier then has no month part.
     */
    val hasMonth: Boolean = month > 0

    /**
     * Orders by prefix first, then year, month and sequence, so identifiers with different
     * prefixes never interleave.
     */
    override fun compareTo(other: BillIdentifier): Int =
            prefix.compareTo(other.prefix).takeIf { it != 0 } ?: year.compareTo(other.year).takeIf { it != 0 }
            ?: month.compareTo(other.month).takeIf { it != 0 } ?: sequence.compareTo(other.sequence)

    /**
     * Generates next BillIdentifier by incrementing this instance.
     * If needed, it moves to the current [year] and [month] and resets [sequence], otherwise it continues [sequence] by [getSequence].
     *
     * @param getSequence Creates next sequence by Year, Month of current date and previous Sequence.
     * @return Newly constructed BillIdentifier.
     */
    fun generateNext(getSequence: (year: Int, month: Int, lastSequence: Int) -> Int): BillIdentifier {

        val calendar = Calendar.getInstance()
        calendar.time = TimestampUtilWrapper.getDate()
        val thisYear: Int = calendar.get(Calendar.YEAR)
        // month from 1..12 for Calendar.JANUARY is 0
        val thisMonth: Int = if (this.month == 0) 0 else calendar.get(Calendar.MONTH) + 1

        // For a yearly series thisMonth stays 0, so only a change of year resets the sequence;
        // otherwise a change of year or month does.
        return if (this.year == thisYear && this.month == thisMonth) {
            BillIdentifier(prefix, this.year, this.month, getSequence(thisYear, thisMonth, sequence))
        } else {
            // A new period passes 0 as the last sequence, so getSequence starts the series afresh.
            BillIdentifier(prefix, thisYear, thisMonth, getSequence(thisYear, thisMonth, 0))
        }
    }

    /**
     * Returns identifier.
     *
     * @return String e.g.:"AB202210000001"
     */
    override fun toString(): String {
        if (hasMonth)
            // Example: prefix "AB", 2022, month 10, sequence 1 gives "AB202210000001"; without a
            // month it gives "AB2022000001". A sequence above 999999 prints more digits than
            // fromString accepts.
            return String.format(Locale.US,"%s%04d%02d%06d", prefix, year, month, sequence)
        else
            return String.format(Locale.US,"%s%04d%06d", prefix, year, sequence)
    }

    fun formatWithoutPrefix(): String {
        if (hasMonth)
            return String.format(Locale.US,"%04d%02d%06d", year, month, sequence)
        else
            return String.format(Locale.US,"%04d%06d", year, sequence)
    }

    companion object {
        /**
         * Exactly two prefix characters, a four-digit year, an optional two-digit month and a
         * six-digit sequence. The anchors make the total length (12 or 14) decide whether a month
         * is present.
         */
        private val regex = Regex("^(.{2})(\\d{4})(\\d{2})?(\\d{6})\$")

        @Throws(NumberFormatException::class, IllegalArgumentException::class)
        /**
         * Construct BillIdentifier from its string representation.
         *
         * @throws NumberFormatException parse number error
         * @throws IllegalArgumentException value is null or parse regexp error
         */
        fun fromString(value: String?): BillIdentifier {
            value?.let { regex.find(it) }?.run {
                val prefix = groupValues[1]
                // A year of 0000 is rejected.
                val year = groupValues[2].toInt().takeIf { it != 0 } ?: throw IllegalArgumentException("Missing or wrong year")
                // A month that is present must be 01-12; a missing month becomes 0, the yearly
                // form.
                val month = validateMonth(if (groupValues[3].isNotEmpty()) {groupValues[3].toInt()} else null) ?: 0
                val sequence = groupValues[4].toInt()

                return BillIdentifier(prefix, year, month, sequence)
            } ?: run {
                throw IllegalArgumentException("Wrong bill identifier format: $value.")
            }
        }
        /**
         * Takes the prefix and the month/yearly form from the stored last identifier, and the year
         * and month from the given date. A non-numeric sequence throws NumberFormatException.
         */
        fun reconstruct(sequence: String, date: Date, ctx: Context): String {
            val calendar = Calendar.getInstance()
            calendar.time = date

            val lastBillIdentifier = ctx.getSPCProvider().billIdentification.lastBillIdentifier
            return BillIdentifier(
                lastBillIdentifier.prefix,
                calendar.get(Calendar.YEAR),
                if (lastBillIdentifier.hasMonth) calendar.get(Calendar.MONTH) + 1 else 0,
                sequence.toInt()
            ).toString()
        }

        private fun validateMonth(month: Int?): Int? =
                month?.let {
                    it.takeIf { it in 1..12 } ?: throw IllegalArgumentException("Wrong month ($month not 01-12)")
                }
    }
}
