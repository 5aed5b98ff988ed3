/*
 * Caches sections and desks from a remote API in a Room database, and every read is served from
 * the database as LiveData or a suspend query.
 */
package com.melbetix.deskapi

import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.melbetix.deskapi.api.DeskApi
import com.melbetix.deskapi.db.Desk
import com.melbetix.deskapi.db.DeskDatabase
import com.melbetix.deskapi.db.Section

class DeskRepository(private val api: () -> DeskApi, private val db: DeskDatabase) {

    val sectionsLive: LiveData<List<Section>> = db.deskDao().getSectionsLive()

    val desksLive: LiveData<List<Desk>> = db.deskDao().getDesksLive()

    suspend fun getSections(sectionIds: List<String>) = db.deskDao().getSections(sectionIds)

    fun getDesksLive(sectionId: String) = db.deskDao().getDesksLive(sectionId)

    suspend fun getDesk(deskId: String) = db.deskDao().getDesk(deskId)

    suspend fun loadDesks(merchantId: String, placeId: String): Int {
        val sections = api().loadDesks(merchantId, placeId).sections
        // Delete and insert run in one transaction, so observers never see a half-filled table,
        // and if the insert fails the old rows stay.
        db.withTransaction { db.deskDao().apply {
            delete()
            insertSectionsWithDesks(sections.map { it.toDb() })
        } }
        // Returns the number of fetched sections, not desks.
        return sections.size
    }

    suspend fun clear() {
        db.deskDao().delete()
    }
}
