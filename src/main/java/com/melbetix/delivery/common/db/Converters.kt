/*
 * Room type converters that store Date as epoch milliseconds, BigDecimal as a plain decimal
 * string, and delivery items and timing as Gson JSON; each function passes null through unchanged.
 */
package com.melbetix.delivery.common.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melbetix.delivery.common.api.DeliveryItem
import com.melbetix.delivery.common.api.DeliveryTiming
import java.math.BigDecimal
import java.util.Date

class Converters {
    private val gson = Gson()

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun timestampToDate(value: Long?): Date? = value?.let { Date(it) }

    /**
     * toPlainString avoids exponent form, so 1E+3 is stored as "1000" and read back as the same
     * value.
     */
    @TypeConverter
    fun bigDecimalToString(value: BigDecimal?): String? = value?.toPlainString()

    @TypeConverter
    fun stringToBigDecimal(value: String?): BigDecimal? = value?.let { BigDecimal(it) }

    @TypeConverter
    fun deliveryItemsToJson(items: List<DeliveryItem>?): String? = items?.let { gson.toJson(it) }

    @TypeConverter
    fun jsonToDeliveryItems(json: String?): List<DeliveryItem>? =
        json?.let { gson.fromJson(it, object : TypeToken<List<DeliveryItem>>() {}.type) }

    @TypeConverter
    fun deliveryTimingToJson(timing: DeliveryTiming?): String? = timing?.let { gson.toJson(it) }

    @TypeConverter
    fun jsonToDeliveryTiming(json: String?): DeliveryTiming? = json?.let { gson.fromJson(it, DeliveryTiming::class.java) }
}
