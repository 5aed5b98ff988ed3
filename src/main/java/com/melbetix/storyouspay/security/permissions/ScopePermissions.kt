/*
 * Gives permission delegates the JWT scope that holds their operation flags.
 */
package com.melbetix.storyouspay.security.permissions

import com.melbetix.storyouspay.security.JWTScope

interface ScopePermissions {
    val scope: JWTScope
}
