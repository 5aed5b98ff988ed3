/*
 * Joins two boolean delegates with +, so the property is true only when both return true.
 */
@file:JvmName("RolePermissionsKt")

package com.melbetix.storyouspay.security.permissions

import kotlin.properties.ReadOnlyProperty

/**
 * Because && short-circuits, that is not read when this delegate returns false.
 */
operator fun <T> ReadOnlyProperty<T, Boolean>.plus(that: ReadOnlyProperty<T, Boolean>): ReadOnlyProperty<T, Boolean> =
    ReadOnlyProperty {thisRef, property ->  getValue(thisRef, property) && that.getValue(thisRef, property) }
