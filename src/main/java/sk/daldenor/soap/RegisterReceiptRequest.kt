/*
 * Receipt registration request that takes its receipt number and creation date from ReceiptData
 * and its sending counter from Header.
 */
package sk.daldenor.soap

import java.util.Date

data class RegisterReceiptRequest(val Header : RegisterReceiptRequestHeaderCType,
                                  val ReceiptData : ReceiptDataCType,
                                  val ValidationCode : ValidationCodeCType) : CommonRequest {

    override fun getReceiptNumber(): Int {
        // The !! throws NullPointerException when ReceiptNumber is null.
        return ReceiptData.ReceiptNumber!!
    }

    override fun getCreateDate(): Date {
        return ReceiptData.CreateDate!!
    }

    override fun getCreateTimeString() : String {
        return getCreateDate().time.toString(HEX_RADIX)
    }

    override fun increaseSendingCount() {
        // The header is changed in place, so copies made with copy() share the new count.
        Header.SendingCount++
    }
}
