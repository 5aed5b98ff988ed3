/*
 * Builds Permissions from possibly null role permissions by wrapping them in
 * FallbackRolePermissions, then delegating through PermissionsImpl.
 */
@file:JvmName("PermissionsKt")

package com.melbetix.storyouspay.security

import com.melbetix.storyouspay.security.permissions.FallbackRolePermissions
import com.melbetix.storyouspay.security.permissions.RolePermissions

fun permissionsOf(rolePermissions: RolePermissions?): Permissions =
    PermissionsImpl(
        rolePermissions = FallbackRolePermissions(
            delegate = rolePermissions
        )
    )
