/*
 * Every show variant ends in show, which builds the toast through makeText, lets block adjust it,
 * shows it and returns it, so a caller can keep or cancel it. The resource variants first turn the
 * id into text with context.getString. The Context extensions at the end pass no block.
 */
package com.melbetix.commonutils.toaster

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

/**
 * Shows toasts. [block] may adjust the toast (e.g. gravity) before it is shown.
 */
object Toaster {

    @JvmStatic
    fun makeText(context: Context, text: CharSequence?, duration: Int): Toast =
        Toast.makeText(context, text, duration)

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, text: CharSequence?, duration: Int, block: (Toast) -> Unit = {}): Toast =
        makeText(context, text, duration).also {
            // block runs before show(), so its changes apply to the toast as displayed.
            block(it)
            it.show()
        }

    @JvmStatic
    @JvmOverloads
    fun showShort(context: Context, text: CharSequence?, block: (Toast) -> Unit = {}): Toast =
        show(context, text, Toast.LENGTH_SHORT, block)

    @JvmStatic
    @JvmOverloads
    fun showShort(context: Context, @StringRes textRes: Int, block: (Toast) -> Unit = {}): Toast =
        showShort(context, context.getString(textRes), block)

    @JvmStatic
    @JvmOverloads
    fun showLong(context: Context, text: CharSequence?, block: (Toast) -> Unit = {}): Toast =
        show(context, text, Toast.LENGTH_LONG, block)

    @JvmStatic
    @JvmOverloads
    fun showLong(context: Context, @StringRes textRes: Int, block: (Toast) -> Unit = {}): Toast =
        showLong(context, context.getString(textRes), block)
}

/**
 * Both extensions show a short toast with no adjustment.
 */
fun Context.showShort(@StringRes textRes: Int): Toast = Toaster.showShort(this, textRes)

fun Context.showShort(text: CharSequence?): Toast = Toaster.showShort(this, text)
