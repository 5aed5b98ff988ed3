/*
 * Property delegates over SharedPreferences: stringPref binds one string key, and map layers a
 * typed view on top while storage stays text.
 */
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
        edit {
            // Assigning null deletes the key, so the next read returns default again.
            if (value == null) {
                remove(key)
            } else {
                putString(key, value)
            }
        }
    }
}

/**
 * Reads the stored text through [mapper]; writes a value back as its text (an enum as its name).
 */
fun <T> ReadWriteProperty<Any, String?>.map(mapper: (String?) -> T): ReadWriteProperty<Any, T> {
    val source = this
    return object : ReadWriteProperty<Any, T> {
        /**
         * mapper also receives null when the key is missing and no default is set.
         */
        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            mapper(source.getValue(thisRef, property))

        /**
         * A null value reaches stringPref as null and removes the key.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
            source.setValue(thisRef, property, (value as? Enum<*>)?.name ?: value?.toString())
    }
}
