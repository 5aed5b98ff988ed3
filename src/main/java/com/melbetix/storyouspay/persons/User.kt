/*
 * Room entity with one row per personId: first name plus optional salt id, last name, username,
 * login PIN and card id.
 */
package com.melbetix.storyouspay.persons

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
    @PrimaryKey val personId: String,
    val saltId: String?,
    val firstName: String,
    val lastName: String?,
    val username: String?,
    val loginPin: String?,
    val loginCardId: String?,
)
