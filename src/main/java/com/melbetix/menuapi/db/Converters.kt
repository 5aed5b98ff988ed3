package com.melbetix.menuapi.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melbetix.menuapi.model.PrintAttribute
import java.math.BigDecimal
import java.util.Date

/**
 * A null BigDecimal is stored as an empty string and read back as zero, so a nullable price comes
 * back as zero, never null.
 */
internal class Converters {


    private fun <T> toJson(input: T): String {
        return gson.toJson(input)
    }

    private inline fun <reified T> fromJson(input: String): T {
        // T is reified, so the TypeToken keeps the element type and Gson builds Array<String>, not
        // a raw list.
        val type = object : TypeToken<T>() {}.type
        return gson.fromJson(input, type)
    }

    /**
     * Converts stringified array of strings to array of strings
     */
    @TypeConverter
    fun stringToArray(input: String?): Array<String>? {
        return input?.let {
            fromJson<Array<String>>(it)
        }
    }

    /**
     * Converts big decimal to plain string, empty when null
     */
    @TypeConverter
    fun bigDecimalToString(input: BigDecimal?) = input?.toPlainString() ?: ""

    /**
     * Converts string to big decimal, zero when blank or not a number
     */
    @TypeConverter
    fun stringToBigDecimal(input: String?): BigDecimal = input?.takeIf { it.isNotBlank() }?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /**
     * Converts array of strings to stringified array
     */
    @TypeConverter
    fun arrayToString(input: Array<String>?): String? {
        return input?.let { toJson(it) }
    }

    /**
     * Converts date to long
     */
    @TypeConverter
    fun dateToLong(input: Date?): Long? {
        return input?.time
    }

    /**
     * Converts long to date
     */
    @TypeConverter
    fun longToDate(input: Long?): Date? {
        return input?.let { Date(it) }
    }

    /**
     * Converts price levels to String
     */
    @TypeConverter
    fun priceLevelsToString(input: Map<String?, BigDecimal?>?): String {
        // A null map is written as the text null, which stringToPriceLevels reads back as null.
        return gson.toJson(input)
    }

    /**
     * Converts String to price levels
     */
    @TypeConverter
    fun stringToPriceLevels(input: String?): Map<String?, BigDecimal?>? {
        val type = object : TypeToken<Map<String?, BigDecimal?>?>() {}.type
        return gson.fromJson(input, type)
    }

    /**
     * Unlike price levels, a null array is stored as SQL NULL, not the text null.
     */
    @TypeConverter
    fun printAttributesToString(input: Array<PrintAttribute>?): String? {
        return input?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun stringToPrintAttributes(input: String?): Array<PrintAttribute>? {
        val type = object : TypeToken<Array<PrintAttribute>?>() {}.type
        return gson.fromJson(input, type)
    }

    companion object {
        /**
         * One Gson is shared by all converter instances; Gson instances are thread-safe.
         */
        private val gson = Gson()
    }
}
