/*
 * Room entity keyed by personId, holding a username, a salt and optional login, PIN and card
 * hashes.
 */
package com.melbetix.storyouspay.persons

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PersonIdLookup(
    @PrimaryKey val personId: String,
    val username: String,
    val salt: ByteArray,
    val loginHash: ByteArray?,
    val pinHash: ByteArray?,
    val cardHash: ByteArray?
)
