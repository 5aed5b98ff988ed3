package com.melbetix.storyouspay.persons

import java.util.Date

/**
 * Login state for one personId; lastLogin may be null.
 */
data class UserLoginState (
    val personId: String,
    val lastLogin: Date?,
    val isLoggedIn: Boolean)
