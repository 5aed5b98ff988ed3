/*
 * Orders strings character by character. The first differing character decides, using letter,
 * digit and collation rules, and when one string is a prefix of the other the shorter one comes
 * first.
 */
package com.melbetix.storyouspay.utils

import java.text.Collator

internal class SessionNameComparator : Comparator<String> {
    private val collator = Collator.getInstance()

    override fun compare(string1: String, string2: String): Int = if (string1 == string2) {
        0
    } else {
        compareCharArrays(string1.toCharArray(), string2.toCharArray())
    }

    @Suppress("ReturnCount")
    private fun compareCharArrays(array1: CharArray, array2: CharArray): Int {
        val minLength = minOf(array1.size, array2.size)

        for (index in 0 until minLength) {
            val first = array1[index]
            val second = array2[index]

            if (first != second) {
                return compareChar(first, second)
            }
        }

        // Reached only when one string is a prefix of the other, so the lengths differ and ab
        // sorts before abc. Digits are not read as numbers, so 10 sorts before 9.
        return if (array1.size < array2.size) -1 else 1
    }

    // Letters before non-letters, then digits before non-digits, otherwise by collation
    private fun compareChar(char1: Char, char2: Char): Int = if (char1.isLetter() && !char2.isLetter()) {
        -1
    } else if (!char1.isLetter() && char2.isLetter()) {
        1
    } else if (char1.isDigit() && !char2.isDigit()) {
        -1
    } else if (!char1.isDigit() && char2.isDigit()) {
        1
    } else {
        collator.compare(char1.toString(), char2.toString())
    }
}
