/*
 * Builds one shared Gson instance with custom adapters and polymorphic factories, and routes every
 * JSON conversion in the extension functions below through it. Conversions to and from org.json
 * JSONObject and JSONArray go through a JSON string: the value is serialized with Gson, then
 * parsed by org.json, or the reverse. Class overloads suit plain types. TypeToken overloads keep
 * generic arguments such as List<PaymentItem>. Changing an adapter or the date format here changes
 * every caller's wire format.
 */
package com.melbetix.storyouspay.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.api.model.PrintRule
import com.melbetix.storyouspay.api.typeAdapters.CashFlowOperationAdapter
import com.melbetix.storyouspay.api.typeAdapters.CurrencyAdapter
import com.melbetix.storyouspay.api.typeAdapters.FiscalConfigAdapter
import com.melbetix.storyouspay.api.typeAdapters.JSONArrayAdapter
import com.melbetix.storyouspay.api.typeAdapters.JSONObjectAdapter
import com.melbetix.storyouspay.api.typeAdapters.OrderedItemAdapter
import com.melbetix.storyouspay.api.typeAdapters.OrderingItemListAdapter
import com.melbetix.storyouspay.api.typeAdapters.PaymentBillAdapter
import com.melbetix.storyouspay.api.typeAdapters.PaymentDividerAdapter
import com.melbetix.storyouspay.api.typeAdapters.PaymentItemAdapter
import com.melbetix.storyouspay.api.typeAdapters.PaymentItemListAdapter
import com.melbetix.storyouspay.api.typeAdapters.PaymentSessionAdapter
import com.melbetix.storyouspay.api.typeAdapters.PersonAuthAdapter
import com.melbetix.storyouspay.api.typeAdapters.PriceAdapter
import com.melbetix.storyouspay.api.typeAdapters.PrintRuleAdapter
import com.melbetix.storyouspay.api.typeAdapters.PrintableBillAdapter
import com.melbetix.storyouspay.api.typeAdapters.PrintableBillCloseAdapter
import com.melbetix.storyouspay.cashflow.CashDeskPreview
import com.melbetix.storyouspay.cashflow.CashDeskState
import com.melbetix.storyouspay.cashflow.CashFlowOperation
import com.melbetix.storyouspay.cashflow.CashFlowOperationClose
import com.melbetix.storyouspay.features.fiscalization.FiscalConfig
import com.melbetix.storyouspay.features.print.printers.automated.registerPrinterAutomatedTypeAdapterFactory
import com.melbetix.storyouspay.features.automatedFeatures.registerAutomatedFeatureAdapterFactory
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.PaymentBill
import com.melbetix.storyouspay.model.Price
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableCashClose
import com.melbetix.storyouspay.structures.OrderingItemList
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.MelbetixLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serializes each CashDeskState with a "cashDeskStateType" field naming its subtype, and uses that
 * field on read to pick the subclass. With no explicit label, each subtype is keyed by its simple
 * class name, so renaming a subclass breaks JSON stored under the old name.
 */
val cashDeskStateAdapterFactory: RuntimeTypeAdapterFactory<CashDeskState> = RuntimeTypeAdapterFactory
    .of(CashDeskState::class.java, "cashDeskStateType")
    .registerSubtype(CashFlowOperationClose::class.java)
    .registerSubtype(CashDeskPreview::class.java)


/**
 * Same scheme for the stability-check State hierarchy, keyed by "stateType"; a subtype not listed
 * here cannot be serialized or read through this factory.
 */
val stabilityStateAdapterFactory: RuntimeTypeAdapterFactory<State> = RuntimeTypeAdapterFactory
    .of(State::class.java, "stateType")
    .registerSubtype(State.Inactive::class.java)
    .registerSubtype(State.Running::class.java)
    .registerSubtype(State.Success::class.java)
    .registerSubtype(State.Error::class.java)
    .registerSubtype(State.Idle::class.java)


/**
 * Dates are written with a numeric zone offset, for example 2020-01-31T10:00:00+0100. Each
 * registerTypeAdapter entry replaces Gson's reflective handling for that exact class, while the
 * factories cover hierarchies that are resolved at runtime.
 */
val GSON_INSTANCE: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter())
    .registerTypeAdapter(JSONArray::class.java, JSONArrayAdapter())
    .registerTypeAdapter(PaymentItem::class.java, PaymentItemAdapter())
    .registerTypeAdapter(PaymentItemList::class.java, PaymentItemListAdapter())
    .registerTypeAdapter(PaymentSession::class.java, PaymentSessionAdapter())
    .registerTypeAdapter(PaymentBill::class.java, PaymentBillAdapter())
    .registerTypeAdapter(PrintRule::class.java, PrintRuleAdapter())
    .registerTypeAdapter(PrintableBill::class.java, PrintableBillAdapter())
    .registerTypeAdapter(PrintableCashClose::class.java, PrintableBillCloseAdapter())
    .registerTypeAdapter(CashFlowOperation::class.java, CashFlowOperationAdapter())
    .registerTypeAdapter(FiscalConfig::class.java, FiscalConfigAdapter())
    .registerTypeAdapter(Price::class.java, PriceAdapter())
    .registerTypeAdapter(PaymentDivider::class.java, PaymentDividerAdapter())
    .registerTypeAdapter(OrderedItem::class.java, OrderedItemAdapter())
    .registerTypeAdapter(OrderingItemList::class.java, OrderingItemListAdapter())
    .registerTypeAdapter(NewCurrency::class.java, CurrencyAdapter())
    .registerTypeAdapter(PersonAuth::class.java, PersonAuthAdapter())
    .registerTypeAdapterFactory(cashDeskStateAdapterFactory)
    .registerTypeAdapterFactory(stabilityStateAdapterFactory)
    .registerPrinterAutomatedTypeAdapterFactory()
    .registerAutomatedFeatureAdapterFactory()
    .create()

/**
 * The runtime class of the receiver picks the adapter, so a subtype's own fields are written.
 */
fun <T> T.toJson(): String = GSON_INSTANCE.toJson(this)

fun <T : Any?> String.fromJson(clazz: Class<T>): T = GSON_INSTANCE.fromJson(this, clazz)

fun <T : Any?> String.fromJson(typeToken: TypeToken<T>): T =
    GSON_INSTANCE.fromJson(this, typeToken.type)

/**
 * Renamed on the JVM because this top-level function and the String.fromJson extension above erase
 * to the same static signature. Gson returns null when json is null, which T : Any? lets through.
 */
@JvmName("fromJsonText")
fun <T : Any?> fromJson(json: String?, clazz: Class<T>): T = GSON_INSTANCE.fromJson(json, clazz)

@JvmName("fromJsonText")
fun <T : Any?> fromJson(json: String?, typeToken: TypeToken<T>): T = GSON_INSTANCE.fromJson(json, typeToken.type)

/**
 * Renamed for the same clash with JSONArray.fromJson(TypeToken) below, to which it delegates.
 */
@JvmName("fromJsonArray")
fun <T : List<*>> fromJson(json: JSONArray, typeToken: TypeToken<T>): T = json.fromJson(typeToken)

/**
 * The anonymous TypeToken subclass captures the full reified type, including generic arguments,
 * which a Class object would lose.
 */
inline fun <reified T : Any?> String.fromJson(): T =
    fromJson(object : TypeToken<T>() {})

/**
 * Serializes with Gson first and then parses the string into a JSONObject, so custom adapters
 * decide the resulting keys.
 */
fun <T> T.toJSONObject(): JSONObject = JSONObject(this.toJson())

fun <T : Any?> JSONObject.fromJson(clazz: Class<T>): T = toString().fromJson(clazz)

/**
 * Limited to Map targets; other types use the Class overload.
 */
fun <T : Map<*, *>> JSONObject.fromJson(typeToken: TypeToken<T>): T = toString().fromJson(typeToken)


/**
 * Any failure, such as Gson output that is not a JSON array, is logged and yields an empty
 * JSONArray. Callers therefore cannot tell a failure from an empty collection.
 */
fun <T : Collection<*>> T.toJSONArray(): JSONArray =
    runCatching { JSONArray(this.toJson()) }
        .onFailure { MelbetixLog.get().error("Can not serialize object", it)}
        .getOrElse { JSONArray() }

fun <T : List<*>> JSONArray.fromJson(typeToken: TypeToken<T>): T = toString().fromJson(typeToken)

inline fun <reified T : List<*>> JSONArray.fromJson(): T = fromJson(object : TypeToken<T>() {})
