/*
 * Keeps the last terminal response in the private bravenoTerminal preferences file, so a result
 * can be read back after the component that received it is gone. ResponseModel is a supertype, so
 * the setter saves the concrete class name next to the JSON, and the getter uses that name to pick
 * the class to parse into. Both keys are written and removed together.
 */
package com.melbetix.storyouspay.model.terminal.teyaPayments

import android.content.Context
import androidx.core.content.edit
import co.braveno.epos.models.response.ResponseModel
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson

private const val SHARED_PREFS_NAME = "bravenoTerminal"
private const val KEY_CURRENT_RESULT = "currentResult"
private const val KEY_CURRENT_RESULT_CLASS = "currentResultType"

interface TeyaPaymentsStorage {
    var currentResult: ResponseModel?
}

/**
 * Each call builds a new wrapper, but every wrapper reads and writes the same preferences file, so
 * a value set through one is visible through any other.
 */
fun getStorage(ctx: Context): TeyaPaymentsStorage = object : TeyaPaymentsStorage {
    
    private val sp = ctx.getSharedPreferences(SHARED_PREFS_NAME, 0)
    
    override var currentResult: ResponseModel?
        get() = sp.getString(KEY_CURRENT_RESULT, null)?.let { json ->
            // The concrete class is stored alongside the JSON so it can be deserialized back
            val cls: Class<*>  = sp.getString(KEY_CURRENT_RESULT_CLASS, null)
                    ?.let { Class.forName(it) }
                    ?: ResponseModel::class.java
            // as? turns JSON parsed into a class that is not a ResponseModel into null, while a
            // stored class name that no longer resolves makes Class.forName throw
            // ClassNotFoundException.
            json.fromJson(cls) as? ResponseModel
        }
        set(value) = sp.edit(commit = true) {
            // commit = true writes synchronously, so the result is on disk before the setter
            // returns; a non-null value overwrites both keys.
            value?.let {
                putString(KEY_CURRENT_RESULT_CLASS, it.javaClass.name)
                putString(KEY_CURRENT_RESULT, it.toJson())
            }
            // Setting null clears both keys, so the getter then returns null.
            if (value == null) {
                remove(KEY_CURRENT_RESULT_CLASS)
                remove(KEY_CURRENT_RESULT)
            }
        }
}

/**
 * The storage of this context, which must not be null.
 */
@JvmName("getStorageOfNullable")
fun Context?.getStorage(): TeyaPaymentsStorage = getStorage(requireNotNull(this))
