/*
 * Implements Permissions by forwarding every RolePermissions call to the wrapped instance.
 */
package com.melbetix.storyouspay.security

import com.melbetix.storyouspay.security.permissions.RolePermissions

internal class PermissionsImpl(
    rolePermissions: RolePermissions
) : Permissions,
    RolePermissions by rolePermissions
