package com.melbetix.storyouspay.security

import com.melbetix.storyouspay.security.permissions.RolePermissions

/**
 * Permissions to application resources and features.
 */
interface Permissions : RolePermissions
