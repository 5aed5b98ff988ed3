/*
 * Mirrors a supplied user list into Room's User and UserLoginState tables and exposes users joined
 * to their state as a Flow, leaving out users without a state row. cleanAndUpdate runs as one
 * transaction: it prunes absent ids, writes users, then adds logged-out states only where missing,
 * so flags set by markAsLoggedIn survive a refresh.
 */
package com.melbetix.storyouspay.persons

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import java.util.Date

@Dao
interface LoginUsersDao {

    // user state
    @Transaction
    @Query("SELECT * FROM User JOIN UserLoginState ON User.personId = UserLoginState.personId")
    fun getUsers(): Flow<Map<User, UserLoginState>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateUsers(users: List<User>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLoginStates(states: List<UserLoginState>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMissingLoginStates(states: List<UserLoginState>)

    /**
     * Only updates an existing state row, so an id without one changes nothing.
     */
    @Query("UPDATE UserLoginState SET isLoggedIn = 1, lastLogin = :lastLogin WHERE personId = :userId")
    suspend fun markAsLoggedIn(userId: String, lastLogin: Date)

    @Query("UPDATE UserLoginState SET isLoggedIn = 0 WHERE personId = :userId")
    suspend fun markAsLoggedOut(userId: String)

    @Query("DELETE FROM User WHERE NOT personId IN (:userIds)")
    suspend fun cleanUsers(userIds: List<String>)

    @Query("DELETE FROM UserLoginState WHERE NOT personId IN (:userIds)")
    suspend fun cleanUserLoginStates(userIds: List<String>)

    @Transaction
    suspend fun cleanAndUpdate(users: List<User>) {
        val presentUserIds = users.map { it.personId }

        // Pruning comes first so rows for ids missing from the list don't outlive the refresh.
        cleanUsers(presentUserIds)
        cleanUserLoginStates(presentUserIds)
        insertOrUpdateUsers(users)
        // IGNORE keeps existing states, so only users without a state get a logged-out one.
        insertMissingLoginStates(users.map { UserLoginState(it.personId, null, false) })
    }
}
