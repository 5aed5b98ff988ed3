/*
 * Room access to the session table: callers write through update, read versions or sessions by
 * state or code, and observe sessions as a Flow. update inserts and then prunes old rows in one
 * transaction.
 */
package com.melbetix.storyouspay.paymentSessions

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
internal interface SessionStateDao {
    @Query(
        "SELECT SessionState.psCode, SessionState.version FROM SessionState " +
                "WHERE SessionState.state in (:states)"
    )
    /**
     * Loads only code and version, so callers can compare versions without decoding session JSON.
     */
    suspend fun getSessionsVersions(states: List<Int>): List<SessionVersionPair>

    @Query("SELECT * FROM SessionState")
    suspend fun getStates(): List<SessionState>

    /**
     * With REPLACE, a row with an existing psCode overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStates(states: List<SessionState>)

    @Transaction
    suspend fun update(states: List<SessionState>) {
        insertStates(states)
        // drops sessions older than 3 days, except those in state 1
        deleteOlderThan(
            TimestampUtilWrapper.getCalendar().apply { add(Calendar.MILLISECOND, -3 * 24 * 60 * 60 * 1000) }.time,
            listOf(1)
        )
    }

    /**
     * Sorted oldest-saved first; Room emits a new list whenever the table changes.
     */
    @Query("SELECT SessionState.session FROM SessionState WHERE SessionState.state in (:states) ORDER BY date;")
    fun getSessionsFlow(states: List<Int>): Flow<List<PaymentSession>>

    @Query("SELECT SessionState.session FROM SessionState WHERE SessionState.psCode in (:psCodes);")
    suspend fun getSessionsByCode(psCodes: List<String>): List<PaymentSession>

    /**
     * The comparison is a strict less-than on stored milliseconds.
     */
    @Query("DELETE FROM SessionState WHERE SessionState.date <:date AND SessionState.state not in (:excludeStates)")
    suspend fun deleteOlderThan(date: Date, excludeStates: List<Int>)

    @Query("DELETE FROM SessionState")
    suspend fun deleteAllStates()
}
