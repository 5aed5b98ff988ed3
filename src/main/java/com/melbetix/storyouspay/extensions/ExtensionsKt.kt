/*
 * Small top-level helpers: rounding money to the default currency's scale, hex formatting of
 * bytes, guarded fragment lookup and display, mapping LiveData values on a chosen coroutine
 * context, adding or subtracting a Duration from a Date, reading Parcelable extras across Android
 * versions, a Prague-zoned date format and enum lookup with a fallback.
 */
@file:JvmName("ExtensionsKt")

package com.melbetix.storyouspay.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.NewCurrency
import com.melbetix.storyouspay.model.Price
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

const val INT_HUNDRED = 100
val BIGDECIMAL_HUNDRED = 100.toBigDecimal()

/**
 * The scale comes from PayOptions.defaultCurrency, not from the value itself. HALF_UP turns 2.345
 * at scale 2 into 2.35.
 */
fun BigDecimal.currencyRound(rounding: NewCurrency.Rounding = NewCurrency.Rounding.DEFAULT): BigDecimal =
    setScale(PayOptions.defaultCurrency.getRoundingScale(rounding), RoundingMode.HALF_UP)

fun BigDecimal.toPrice() = Price(this)

const val BYTE_MASK = 0xFF
const val BYTE_PADDING = 2

/**
 * Only the low 8 bits are kept, so -1 gives "ff". Padding only affects values below 16: 10 gives
 * "a", or "0a" when padded.
 */
fun Int.toUnsignedByteHexString(padded: Boolean) =
    Integer.toString(this and BYTE_MASK, 16)
        .let { if (padded) it.padStart(BYTE_PADDING, '0') else it }

fun <T : Fragment> FragmentManager.findFragmentByTag(tag: String, clazz: Class<T>): T? {
    val fragment = findFragmentByTag(tag)
    // Assignability is tested against the runtime class, so subclasses of clazz match too. A
    // fragment of another type yields null instead of a failed cast.
    if (fragment == null || !clazz.isAssignableFrom(fragment::class.java)) return null
    @Suppress("UNCHECKED_CAST")
    return fragment as T
}

@JvmOverloads
fun DialogFragment.showIfNotDisplayed(
    fragmentManager: FragmentManager, tag: String?, addToBackStack: Boolean = false
) {
    // Any fragment already registered under this tag, whatever its type, stops the dialog from
    // being shown again.
    if (fragmentManager.findFragmentByTag(tag) != null) return
    if (addToBackStack)
        // The tag also serves as the name of the back-stack entry.
        show(fragmentManager.beginTransaction().addToBackStack(tag), tag)
    else
        show(fragmentManager, tag)
}

/**
 * switchMap starts a new liveData block for each input and drops the previous one. So transform
 * runs on coroutineContext, and only the latest input's result reaches observers.
 */
fun <X, Y> LiveData<X>.map(coroutineContext: CoroutineContext, transform: (X) -> Y): LiveData<Y> =
    switchMap { inputValue ->
        liveData(coroutineContext) {
            val result = transform(inputValue)
            emit(result)
        }
    }
/**
 * The duration is cut to whole milliseconds before it is applied to the epoch time.
 */
operator fun Date.minus(duration: Duration) = Date(time - duration.inWholeMilliseconds)
operator fun Date.plus(duration: Duration) = Date(time + duration.inWholeMilliseconds)

/**
 * API 33 and later use the typed getter. Older versions use the deprecated untyped getter with an
 * unchecked cast.
 */
inline fun <reified T: Parcelable> Intent.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {

        @Suppress("DEPRECATION")
        getParcelableExtra(key) as T?
    }

inline fun <reified T: Parcelable> Bundle.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key) as T?
    }

fun YMDHMS_Prague(): SimpleDateFormat =
    DateUtils.YMDHMS.apply { timeZone = TimeZone.getTimeZone("Europe/Prague") }

/**
 * Names are compared exactly and with case. A null receiver or an unknown name returns fallback.
 */
inline fun <reified T: Enum<T>> String?.enumValueOrElse(fallback: T): T =
    enumValues<T>().firstOrNull { it.name == this } ?: fallback
