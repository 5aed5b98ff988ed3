package com.melbetix.storyouspay.sharedPreferences

import android.content.Context
import com.melbetix.storyouspay.model.BillIdentifier
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.nio.ByteBuffer
import java.util.Locale

/**
 * Encrypted store for the bill prefix, the bill sequence per year and month, the bon/print
 * sequence and the order number that is called out.
 */
class BillIdentificationSPC(context: Context, dataStoreKey: DataStoreKey) : SecureSharedPreferencesClient(context, SP_NAME, dataStoreKey) {

    companion object {
        private const val SP_NAME = "melbetix_billIdentification"
        private const val IDENTIFICATION_PREFIX = "prefix"
        private const val ORDER_NUMBERING_PREFIX = "orderNumberingPrefix"

        private const val BILL_ID_SEQUENCE = "billSequence"
        private const val BILL_ID_YEAR = "billYear"
        private const val BILL_ID_MONTH = "billMonth"
        private const val MAX_SEQUENCE = "maxSequence"

        private const val PRINT_ID_SEQUENCE = "globalSequence"
        private const val BON_ID_SEQUENCE = "sequence"

        private const val ORDER_ID_SEQUENCE = "orderIdSequence"

        private const val PREFIX_FALLBACK = "XX"
        private const val MAX_BON_SEQUENCE = 999
        private const val MAX_NUMBER_TO_CALL_OUT = 99
    }

    //region Bill prefix

    val prefix: String?
        get() = preferences.getString(IDENTIFICATION_PREFIX, PREFIX_FALLBACK)

    var orderNumberingPrefix: String?
        get() = preferences.getString(ORDER_NUMBERING_PREFIX, null)
        set(orderNumberingPrefix) {
            commit {
                putString(ORDER_NUMBERING_PREFIX, orderNumberingPrefix)
            }
        }

    //endregion

    //region Bill state increment

    /**
     * returns most recent bill identifier
     * does not generate nor increments state
     * @see nextReadableBillId
     */
    val lastBillIdentifier: BillIdentifier
        get() {
            val billPrefix = prefix
            return BillIdentifier(
                billPrefix ?: ""
                , preferences.getInt(BILL_ID_YEAR, 0)
                , preferences.getInt(BILL_ID_MONTH, 0)
                , preferences.getInt(BILL_ID_SEQUENCE, 0)
            )
        }

    @JvmOverloads
    private fun updateBillId(identifier: BillIdentifier, force: Boolean = false): BillIdentificationSPC {
        val preferences = preferences
        val currentIdentifier = BillIdentifier(
            prefix ?: ""
            , preferences.getInt(BILL_ID_YEAR, 0)
            , preferences.getInt(BILL_ID_MONTH, 0)
            , preferences.getInt(BILL_ID_SEQUENCE, 0)
        )
        // Stored state is overwritten when no real prefix has been stored yet (still "XX"), when
        // the new id is higher under the same prefix, when the month or its presence changes, or
        // when forced. A different prefix in the same month with no force is ignored.
        if (currentIdentifier.prefix == PREFIX_FALLBACK
            || identifier.compareTo(currentIdentifier) > 0 && identifier.prefix == currentIdentifier.prefix
            || identifier.month != currentIdentifier.month
            || identifier.hasMonth != currentIdentifier.hasMonth
            || force
        ) {
            commit {
                updateBillPrefix(identifier.prefix)
                putInt(BILL_ID_YEAR, identifier.year)
                putInt(BILL_ID_MONTH, identifier.month)
                putInt(BILL_ID_SEQUENCE, identifier.sequence)
                // Records the highest sequence per prefix, year and month; a forced update (a
                // sequence reset) sets it as given. getMaxSequence reads the same key shape, so
                // the two must stay in step.
                val maxSequenceKey = MAX_SEQUENCE + "_" + prefix + "_" + identifier.year + "_" + identifier.month
                putInt(maxSequenceKey, if (force) identifier.sequence else maxOf(preferences.getInt(maxSequenceKey, 0), identifier.sequence))
            }
        }
        return this
    }

    private fun updateBillPrefix(billPrefix: String?): BillIdentificationSPC {
        // The text "null" is treated like null, so a null prefix joined into a string is never
        // stored as a prefix.
        if (billPrefix != null && billPrefix != "null") {
            commit {
                putString(IDENTIFICATION_PREFIX, billPrefix)
            }
        }
        return this
    }

    //endregion

    //region PrintId
    /**
     * Advances the bon sequence and returns a print id built from the previously stored print sequence.
     */
    fun getNextPrintId(hashCode: Int): String {
        // The returned id uses the print sequence stored before this call. Both keys then receive
        // the new bon value, so the print id trails the bon sequence by one.
        val printSequence = preferences.getInt(PRINT_ID_SEQUENCE, 0)
        var currentOrderSequence = preferences.getInt(BON_ID_SEQUENCE, 0)
        currentOrderSequence += 1
        // The bon sequence runs 1..999 and then wraps to 0.
        if (currentOrderSequence > MAX_BON_SEQUENCE) {
            currentOrderSequence = 0
        }
        commit {
            putInt(PRINT_ID_SEQUENCE, currentOrderSequence)
            putInt(BON_ID_SEQUENCE, currentOrderSequence)
        }
        return generatePrintId(hashCode, prefix, printSequence)
    }

    /**
     * Layout: 4 bytes of epoch seconds, 4 bytes of hash code, the prefix bytes, then 2 big-endian
     * sequence bytes. Twelve bytes leave room for a two-byte prefix such as "XX". Unused bytes
     * stay zero and are still hex-encoded.
     */
    private fun generatePrintId(guid: Int, prefix: String?, sequence: Int): String {
        val byteBuffer = ByteBuffer.allocate(12)
        val seconds = (TimestampUtilWrapper.getTime() / 1000).toInt()
        byteBuffer.putInt(seconds)
        byteBuffer.putInt(guid)
        val prefixBytes = prefix?.toByteArray() ?: ByteArray(0)
        byteBuffer.put(prefixBytes)
        byteBuffer.put((sequence shr 8 and 0xFF).toByte())
        // Only the low 16 bits of the sequence are kept, e.g. 300 becomes 0x01 0x2c.
        byteBuffer.put((sequence and 0xFF).toByte())
        return bytesToHexString(byteBuffer.array())
    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (eachByte in bytes) {
            // Negative bytes are formatted unsigned, so every byte gives exactly two hex
            // characters.
            val hex = String.format("%02x", eachByte)
            hexString.append(hex)
        }
        return hexString.toString()
    }
    //endregion

    //region Order Id
    val nextReadableOrderId: String
        get() {
            // Order numbers cycle 1..99, and 99 is followed by 1. Each read advances and stores
            // the number.
            var currentOrderId = preferences.getInt(ORDER_ID_SEQUENCE, 0)
            currentOrderId += 1
            if (currentOrderId > MAX_NUMBER_TO_CALL_OUT) {
                currentOrderId = 1
            }
            commit {
                putInt(ORDER_ID_SEQUENCE, currentOrderId)
            }
            // Locale.US keeps ASCII digits, zero-padded, e.g. 7 becomes "07".
            return String.format(Locale.US, "%02d", currentOrderId)
        }

    /**
     * Takes back the order number issued by [nextReadableOrderId] if it is still the most recent one.
     */
    fun tryToTakeBackOrderNumber(orderId: String?) {
        // A null or non-numeric id fails here and is ignored.
        runCatching {
            orderId!!.toInt()
        }.onSuccess { newOrderSequence: Int ->
            val sequence = preferences.getInt(ORDER_ID_SEQUENCE, 0)
            // Only the most recently issued number is taken back, so older numbers are never
            // reused early.
            if (newOrderSequence == sequence) {
                var currentOrderId = sequence
                currentOrderId -= 1
                // Stepping back from 1 wraps to 99, mirroring the forward wrap.
                if (currentOrderId < 1) {
                    currentOrderId = MAX_NUMBER_TO_CALL_OUT
                }
                val newSequence = currentOrderId
                commit {
                    putInt(ORDER_ID_SEQUENCE, newSequence)
                }
            }
        }
    }
    //endregion

    //region Bill Id - restricted methods

    /**
     * generates next bill id according to latest bill identifier.
     */
    val nextReadableBillId: String
        get() {
            // Only computes the id. Nothing is stored here, so the state advances only through the
            // update methods.
            return lastBillIdentifier.generateNext(::getMaxSequence).toString()
        }

    internal fun getMaxSequence(year: Int, month: Int, sequence: Int): Int {
        val maxSequence = preferences.getInt(MAX_SEQUENCE + "_" + prefix + "_" + year + "_" + month, 0)
        // Returns one more than the larger of the stored maximum and the given sequence, e.g.
        // stored 12 and given 10 gives 13.
        return 1 + if (maxSequence > sequence) maxSequence else sequence
    }

    //endregion

    //region Bill id - visible methods
    /**
     * Update bill state from the given bill identification.
     */
    fun updateBillStateByIdentification(billIdentification: String): BillIdentificationSPC {
        return updateBillId(BillIdentifier.fromString(billIdentification))
    }

    /**
     * update state with the given sequence under the current prefix.
     *
     * @param billState        digits only, at least five of them. otherwise nothing will happen.
     * @param force if true, state will be updated even if it was set to higher value previously.
     */
    @JvmOverloads
    fun updateBillState(billState: String, force: Boolean = false): BillIdentificationSPC {
        // Anything but five or more digits leaves state unchanged.
        if (!billState.matches("^[0-9]{5,}$".toRegex())) {
            return this
        }
        return updateBillState(prefix, billState, force)
    }

    /**
     * update bill identification with given state.
     *
     * @param billPrefix         identify Identifier prefix part i.e. A1
     * @param billState        identification part following the prefix
     * @param force if true, state will be updated even if it was set to higher value previously.
     */
    fun updateBillState(billPrefix: String?, billState: String, force: Boolean = false): BillIdentificationSPC {
        // A null prefix is joined as the text "null".
        return updateBillId(BillIdentifier.fromString(billPrefix + billState), force)
    }

    //endregion
}
