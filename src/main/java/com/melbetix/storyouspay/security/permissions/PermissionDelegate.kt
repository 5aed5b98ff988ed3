/*
 * Reads one permission flag by its position in the decoded operations of a ScopePermissions
 * holder's scope.
 */
package com.melbetix.storyouspay.security.permissions

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate to operations representation
 */
class PermissionDelegate(private val order: Int) : ReadOnlyProperty<ScopePermissions, Boolean> {

    /**
     * A position past the end of the decoded operations gives false, so a short list denies the
     * permission.
     */
    override fun getValue(thisRef: ScopePermissions, property: KProperty<*>): Boolean =
        thisRef.scope.decodedOperations.getOrNull(order) ?: false
}
