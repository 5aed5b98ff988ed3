/*
 * Room type converters that store transaction info and discounts as JSON text and BigDecimal
 * amounts as plain strings, then turn them back when rows are read; null passes through as null in
 * both directions.
 */
package com.melbetix.storyouspay.checkout

import androidx.room.TypeConverter
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.model.Discount
import com.melbetix.storyouspay.model.TerminalTransactionInfo
import java.math.BigDecimal

class Converters {

    @TypeConverter
    fun transactionInfoToJson(info: TerminalTransactionInfo?): String? = info?.toJson()

    @TypeConverter
    fun jsonToTransactionInfo(input: String?): TerminalTransactionInfo? =
        input?.fromJson<TerminalTransactionInfo>()

    @TypeConverter
    fun discountToJson(discount: Discount?): String? = discount?.toJson()

    @TypeConverter
    fun jsonToDiscount(input: String?): Discount? = input?.fromJson<Discount>()

    /**
     * A plain string avoids exponent notation, so an amount of 1E+3 is stored as "1000".
     */
    @TypeConverter
    fun bigDecimalToString(input: BigDecimal?): String? = input?.toPlainString()

    /**
     * A blank or unparsable stored string reads back as null instead of throwing.
     */
    @TypeConverter
    fun stringToBigDecimal(input: String?): BigDecimal? = input?.takeIf { it.isNotBlank() }?.toBigDecimalOrNull()
}
