/*
 * Thin facade that builds its own DeskRepository from the API factory and database, then forwards
 * every call to it. Nothing is cached or transformed here, so LiveData, results and exceptions
 * come straight from the repository.
 */
package com.melbetix.deskapi

import androidx.lifecycle.LiveData
import com.melbetix.deskapi.api.DeskApi
import com.melbetix.deskapi.db.Desk
import com.melbetix.deskapi.db.DeskDatabase
import com.melbetix.deskapi.db.Section

class DeskController(api: () -> DeskApi, db: DeskDatabase) {

    private val repository = DeskRepository(api, db)

    suspend fun getSections(sectionIds: List<String>) = repository.getSections(sectionIds)

    val sectionsLive: LiveData<List<Section>>
        get() = repository.sectionsLive

    val desksLive: LiveData<List<Desk>>
        get() = repository.desksLive

    fun getDesksLive(sectionId: String) = repository.getDesksLive(sectionId)

    suspend fun getDesk(deskId: String) = repository.getDesk(deskId)

    /**
     * The Int is the repository's section count.
     */
    suspend fun loadDesks(merchantId: String, placeId: String): Int = repository.loadDesks(merchantId, placeId)

    suspend fun clear() {
        repository.clear()
    }
}
