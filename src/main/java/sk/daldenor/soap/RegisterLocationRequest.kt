/*
 * Location registration request that fulfils CommonRequest with receipt number zero and the date
 * from LocationData.
 */
package sk.daldenor.soap

import java.util.Date

data class RegisterLocationRequest(val Header : RegisterLocationRequestHeaderCType,
                                   val LocationData : CashRegisterLocationDataCType) : CommonRequest {

    override fun getReceiptNumber(): Int {
        return 0
    }

    override fun getCreateDate(): Date {
        return LocationData.CreateDate!!
    }

    override fun getCreateTimeString(): String {
        // Epoch milliseconds in base 16; for example, 255 ms gives "ff".
        return getCreateDate().time.toString(HEX_RADIX)
    }

    override fun increaseSendingCount() {
        Header.SendingCount++
    }
}
