/*
 * Room entity storing each personId's logged-in flag and optional last login time.
 */
package com.melbetix.storyouspay.persons

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class UserLoginState (
    @PrimaryKey val personId: String,
    val lastLogin: Date?,
    val isLoggedIn: Boolean)
