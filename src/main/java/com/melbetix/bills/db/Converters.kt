/*
 * Room type converters for CachedBill: dates become epoch milliseconds, BigDecimals become plain
 * strings, and every nested object, map or list becomes Gson JSON text. Room calls the annotated
 * pairs when it writes and reads a column, and each pair goes through the private toJson and
 * fromJson helpers, which share one Gson instance. Because of @ProvidedTypeConverter, Room doesn't
 * create this class itself, so the database builder must be given an instance.
 */
package com.melbetix.bills.db

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.Date

/**
 * Stores the bill's objects as JSON. Text that can't be read back is handed to
 * [fallbackExceptionLogger] and read as null.
 */
@ProvidedTypeConverter
class Converters(private val fallbackExceptionLogger: (Throwable, String) -> Unit) {

    /**
     * Dates inside the JSON are written as epoch milliseconds rather than Gson's default formatted
     * string, so a Date of 1000 ms becomes the number 1000.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { src, _, _ -> JsonPrimitive(src.time) })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
        .create()

    /**
     * Null stays null, so a nullable column holds SQL NULL.
     */
    private fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    private fun <T> fromJson(input: String?, type: Type): T? = input?.let {
        try {
            gson.fromJson<T>(it, type)
        } catch (e: Throwable) {
            // Any failure, including a JSON shape that no longer matches the class, is reported
            // with the raw text and read as null instead of failing the whole query.
            fallbackExceptionLogger(e, it)
            null
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type, so a List<CachedBillItem> is parsed
     * into items rather than untyped maps.
     */
    private inline fun <reified T> fromJson(input: String?): T? = fromJson(input, object : TypeToken<T>() {}.type)

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun timestampToDate(value: Long?): Date? = value?.let { Date(it) }

    /**
     * toPlainString avoids exponent notation, so 1E+3 is stored as "1000".
     */
    @TypeConverter
    fun bigDecimalToString(input: BigDecimal?): String? = input?.toPlainString()

    /**
     * Text that isn't a number reads as null instead of throwing.
     */
    @TypeConverter
    fun stringToBigDecimal(input: String?): BigDecimal? = input?.toBigDecimalOrNull()

    @TypeConverter
    fun personToJson(person: Person?): String? = toJson(person)

    @TypeConverter
    fun jsonToPerson(input: String?): Person? = fromJson(input)

    @TypeConverter
    fun deskToJson(desk: Desk?): String? = toJson(desk)

    @TypeConverter
    fun jsonToDesk(input: String?): Desk? = fromJson(input)

    @TypeConverter
    fun fiscalDataToJson(data: FiscalData?): String? = toJson(data)

    @TypeConverter
    fun jsonToFiscalData(input: String?): FiscalData? = fromJson(input)

    @TypeConverter
    fun invoiceDataToJson(data: InvoiceData?): String? = toJson(data)

    @TypeConverter
    fun jsonToInvoiceData(input: String?): InvoiceData? = fromJson(input)

    @TypeConverter
    fun merchantToJson(merchant: Merchant?): String? = toJson(merchant)

    @TypeConverter
    fun jsonToMerchant(input: String?): Merchant? = fromJson(input)

    @TypeConverter
    fun orderProviderToJson(provider: OrderProvider?): String? = toJson(provider)

    @TypeConverter
    fun jsonToOrderProvider(input: String?): OrderProvider? = fromJson(input)

    @TypeConverter
    fun taxSummariesToJson(summaries: Map<String, BigDecimal>?): String? = toJson(summaries)

    @TypeConverter
    fun jsonToTaxSummaries(input: String?): Map<String, BigDecimal>? = fromJson(input)

    @TypeConverter
    fun transactionToJson(transaction: Transaction?): String? = toJson(transaction)

    @TypeConverter
    fun jsonToTransaction(input: String?): Transaction? = fromJson(input)

    @TypeConverter
    fun additionalPrintDataToJson(data: AdditionalPrintData?): String? = toJson(data)

    @TypeConverter
    fun jsonToAdditionalPrintData(input: String?): AdditionalPrintData? = fromJson(input)

    @TypeConverter
    fun billItemsToJson(items: List<CachedBillItem>?): String? = toJson(items)

    @TypeConverter
    fun jsonToBillItems(input: String?): List<CachedBillItem>? = fromJson(input)
}
