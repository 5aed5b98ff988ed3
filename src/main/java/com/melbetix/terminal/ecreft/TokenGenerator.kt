/*
 * Hands out increasing numeric tokens, saving the last value in SharedPreferences and encoding
 * each as a short byte array inside a BinaryVariable. Call init first to restore the saved counter
 * and turn on saving; until then tokens count up from 10000 in memory only.
 */
package com.melbetix.terminal.ecreft

import android.content.Context
import android.content.SharedPreferences
import com.melbetix.terminal.ecreft.protocol.BinaryVariable
import com.melbetix.terminal.ecreft.protocol.TOKEN_SIZE
import java.nio.ByteBuffer
import kotlin.math.max

object TokenGenerator {
    private const val SHARED_PREFS_TOKEN = "token"
    private const val TOKEN_STARTING_VALUE = 10000
    private var lastTokenValue = TOKEN_STARTING_VALUE
    private var sharedPrefs: SharedPreferences? = null

    fun init(context: Context) {
        // Once the counter has moved past the start value, later init calls neither reload it nor
        // attach preferences.
        if (lastTokenValue > TOKEN_STARTING_VALUE) return
        val prefs = context.getSharedPreferences(EcrEftTerminal::class.java.`package`?.name, 0)
        lastTokenValue = prefs.getInt(SHARED_PREFS_TOKEN, TOKEN_STARTING_VALUE)
        sharedPrefs = prefs
    }

    /**
     * Every read bumps the counter, so two reads give two different tokens.
     */
    internal val nextToken: BinaryVariable get() {
        val nextToken = ++lastTokenValue
        sharedPrefs?.let { prefs ->
            val editor = prefs.edit()
            editor.putInt(SHARED_PREFS_TOKEN, lastTokenValue)?.apply()
            editor.apply()
        }
        val bytes = ByteBuffer.allocate(4).putInt(nextToken).array()
        // Drop leading zero bytes, keeping at least the last byte
        val firstNonZeroOffset = bytes.indexOfFirst { it != 0.toByte() }
        // For example, 10001 is 00 00 27 11; the offset is 2, which leaves the two bytes 27 11.
        val tokenBytes = bytes.sliceArray(max(1, firstNonZeroOffset) until 4)
        return BinaryVariable(TOKEN_SIZE, true, tokenBytes)
    }
}
