/*
 * Room queries over PersonIdLookup: find a row by username, or write one with a login hash; INSERT
 * OR REPLACE rewrites the whole row, so pinHash and cardHash end up null.
 */
package com.melbetix.storyouspay.persons

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PersonIdLookupDao {

    @Query("SELECT * from PersonIdLookup WHERE username = :username")
    suspend fun findLookup(username: String): PersonIdLookup?

    @Query("INSERT OR REPLACE INTO PersonIdLookup(personId, username, salt, loginHash) VALUES (:personId, :username, :salt, :hash)")
    suspend fun insertOrUpdateLoginHash(personId: String, username: String, salt: ByteArray, hash: ByteArray)

}
