package com.melbetix.storyouspay.sharedPreferences

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Set/get string preference value using ReadWriteProperty delegate
 */
fun SharedPreferences.stringPref(
    key: String,
    default: String? = null
) = object : ReadWriteProperty<Any, String?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return getString(key, default)
    }

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: String?
    ) {
        // A null value removes the key, so later reads return the default.
        edit {
            if (value == null) {
                remove(key)
            } else {
                putString(key, value)
            }
        }
    }
}
