/*
 * Room data access for print tasks and their state rows, which link to a task through printId.
 * Inserts replace rows that have the same key. Reads filter by excluding state and template codes,
 * and the join-based reads keep a task when at least one of its state rows passes the filter.
 * Age-based cleanup removes the state rows before the tasks.
 */
package com.melbetix.storyouspay.features.offline.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.melbetix.storyouspay.print.PrintState
import java.util.Date

/**
 * Access to PrintTask table and the printer states of its tasks.
 * See PrintTask
 */
@Dao
interface LocalPrintsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(task: PrintTask)

    /**
     * Writes the task row first, then its state rows; reinserting the same task overwrites both
     * through REPLACE.
     */
    suspend fun insert(taskWithStates: PrintTaskWithStates) {
        insert(taskWithStates.printTask)
        insert(taskWithStates.states)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(states: List<PrinterState>)

    /**
     * A task is returned if any one of its states is outside withoutStates, even when its other
     * states are excluded; DISTINCT stops a task with several matching states from appearing once
     * per state.
     */
    @Transaction
    @Query("SELECT DISTINCT pt.* FROM PrintTask pt INNER JOIN PrinterState ps ON pt.id = ps.printId WHERE ps.state NOT IN (:withoutStates) AND pt.template NOT IN (:withoutTemplate)")
    suspend fun getPrintTasks(withoutStates: List<Int>, withoutTemplate: List<Int>): List<PrintTaskWithStates>

    /**
     * State rows with a null printerId never equal :printerId in SQL, so tasks stored for "any
     * printer" are not returned here.
     */
    @Transaction
    @Query("SELECT DISTINCT pt.* FROM PrintTask pt INNER JOIN PrinterState ps ON pt.id = ps.printId WHERE ps.state NOT IN (:withoutStates) AND pt.template NOT IN (:withoutTemplate) AND ps.printerId = :printerId")
    suspend fun getPrintTasksForPrinter(withoutStates: List<Int>, withoutTemplate: List<Int>, printerId: String): List<PrintTaskWithStates>

    @Transaction
    @Query("SELECT COUNT(*) > 0 FROM PrintTask WHERE id = :printId")
    suspend fun isProcessed(printId: String): Boolean

    /**
     * Counts distinct task ids, so the result matches the number of tasks getPrintTasks returns
     * for the same filters.
     */
    @Query("SELECT COUNT(DISTINCT pt.id) FROM PrinterState ps INNER JOIN PrintTask pt ON ps.printId = pt.id WHERE ps.state NOT IN (:withoutStates) AND pt.template NOT IN (:withoutTemplate)")
    suspend fun getCountOfPrintTasks(
        withoutStates: List<Int>,
        withoutTemplate: List<Int>
    ): Int

    @Transaction
    @Query("SELECT * FROM PrintTask WHERE id = :printId")
    suspend fun getPrintTask(printId: String): PrintTask?

    @Query("UPDATE PrinterState SET state = :state WHERE printId IN (:printIds)")
    suspend fun updateState(state: Int, printIds: List<String>)

    /**
     * Rewrites every state row holding fromState, whichever task or printer it belongs to.
     */
    @Query("UPDATE PrinterState SET state = :toState WHERE state = :fromState")
    suspend fun updateAllPrintsWithState(@PrintState.PrintStateCode fromState: Int, @PrintState.PrintStateCode toState: Int)

    /**
     * Room re-emits the LiveData when the queried tables change.
     */
    @Query("SELECT DISTINCT template FROM PrinterState ps INNER JOIN PrintTask pt ON ps.printId = pt.id WHERE state NOT IN (:withoutStates)")
    fun getTemplateIdsLive(withoutStates: List<Int>): LiveData<List<Int>>

    @Query(""" 
        DELETE FROM PrinterState WHERE printId IN
        (SELECT id from PrintTask WHERE clientTs < :timestamp)
    """)
    suspend fun deleteStatesOlderThan(timestamp: Date)

    @Query(""" 
        DELETE FROM PrintTask WHERE clientTs < :timestamp
    """)
    suspend fun deletePrintTasksOlderThan(timestamp: Date)

    /**
     * States go first because their subquery finds tasks by clientTs; deleting the tasks first
     * would leave their state rows unmatched.
     */
    suspend fun deleteTasksOlderThan(timestamp: Date) {
        deleteStatesOlderThan(timestamp)
        deletePrintTasksOlderThan(timestamp)
    }

    /**
     * Split printIds into chunks and call updateState for each chunk.
     */
    suspend fun updateStateChunked(state: Int, printIds: Iterable<String>) {
        // Chunking keeps each IN list, plus the state argument, under SQLite's default limit of
        // 999 bound variables; 2000 ids become updates of 900, 900 and 200.
        printIds.chunked(UPDATE_CHUNK_SIZE).forEach { updateState(state, it) }
    }

    companion object {
        private const val UPDATE_CHUNK_SIZE = 900
    }
}
