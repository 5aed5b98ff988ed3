package com.melbetix.storyouspay.security.permissions

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Returns the delegate value, or the fallback result when the value is missing.
 */
class FallbackDelegate(delegateValue: Boolean?, private val fallback: () -> Boolean) :
    ReadOnlyProperty<FallbackRolePermissions, Boolean> {

    private val delegateValue = delegateValue

    /**
     * A stored false is returned as is; the fallback runs only for null, on every read.
     */
    override fun getValue(thisRef: FallbackRolePermissions, property: KProperty<*>): Boolean {
        return delegateValue ?: fallback()
    }
}
