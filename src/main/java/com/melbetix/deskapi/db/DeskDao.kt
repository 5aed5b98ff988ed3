/*
 * Room data access for sections and desks: LiveData queries that emit again when the tables
 * change, suspend lookups, inserts that replace on conflict, and two transactional helpers that
 * write or clear both tables together.
 */
package com.melbetix.deskapi.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface DeskDao {
    @Query("SELECT * FROM sections")
    fun getSectionsLive(): LiveData<List<Section>>

    @Query("DELETE FROM sections")
    suspend fun deleteSections()

    @Query("DELETE FROM desks")
    suspend fun deleteDesks()

    @Query("SELECT * FROM desks where sectionId = :sectionId order by name ASC")
    fun getDesksLive(sectionId: String): LiveData<List<Desk>>

    /**
     * Desks with a null name come first, because SQLite orders NULL before all other values in
     * ascending order.
     */
    @Query("SELECT * FROM desks order by name ASC")
    fun getDesksLive(): LiveData<List<Desk>>

    @Query("SELECT * FROM desks where deskId = :deskId")
    suspend fun getDesk(deskId: String): Desk?

    @Query("SELECT * from sections where sectionId in (:sectionIds)")
    suspend fun getSections(sectionIds: List<String>): List<Section>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSections(sections: List<Section>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDesks(desks: List<Desk>)

    /**
     * Sections are written before desks in one transaction, so a failure rolls back both, and a
     * duplicate id replaces the stored row.
     */
    @Transaction
    suspend fun insertSectionsWithDesks(sectionWithDesks : List<SectionWithDesks>) {
        insertSections(sectionWithDesks.map{it.section})
        insertDesks(sectionWithDesks.flatMap{it.desks})
    }

    @Transaction
    suspend fun delete() {
        deleteSections()
        deleteDesks()
    }
}
