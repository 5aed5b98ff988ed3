/*
 * Keeps desks and sections from the desk database as live lists of API models, plus a list of maps
 * held only in memory. Each database emission is converted on a background context before it is
 * emitted. Desk lookups search the latest value of desksLive and do not query storage, while
 * getDeskFromDb and getSections read through the controller. loadDesks runs the download in this
 * repository's own coroutine scope, and the live lists then update from the database.
 */
package com.melbetix.storyouspay.desks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.deskapi.DeskController
import com.melbetix.deskapi.api.DeskApi
import com.melbetix.deskapi.db.DeskDatabase
import com.melbetix.storyouspay.config.FunctionConfig
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.model.map.Map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * [Map]s are currently not stored in any key value storage or database
 */
class DeskRepository(
    deskApi: () -> DeskApi,
    deskDb: DeskDatabase,
) : CoroutineScope {

    /**
     * Holds the running download so that loadDesks can skip a call while a load is still active.
     */
    private var loadDesksJob: Job? = null

    private val scope = CoroutineProviderScope()
    private val deskController = DeskController(deskApi, deskDb)

    private val desksContext = getProvider().Default
    /**
     * Live of all Desks (from db)
     */
    val desksLive: LiveData<List<Desk>> = deskController.desksLive.switchMap {
        // A new liveData block runs for each database emission and maps every desk with toApi on
        // the Default context. The result only reaches desksLive.value while desksLive has an
        // active observer.
        liveData(desksContext) {
            val desks = it.map { desk -> desk.toApi() }
            emit(desks)
        }
    }

    /**
     * Live of all current maps
     */
    val mapsLive = MutableLiveData<List<Map>>()

    /**
     * Live of all Sections
     */
    private val sectionsContext = getProvider().Default
    val sectionsLive: LiveData<List<Section>> = deskController.sectionsLive.switchMap {
        liveData(sectionsContext) {
            // An empty section list from the database becomes a single Section.defaultSection, so
            // observers never receive an empty list.
            val section = it
                //convert to api model
                .map { section -> section.toApi() }
                .ifEmpty { listOf(Section.defaultSection) }
            emit(section)
        }
    }

    /**
     * current desks
     */
    val desks: List<Desk>
        get() = desksLive.value.orEmpty()

    /**
     * current maps
     */
    val maps: List<Map>
        get() = mapsLive.value.orEmpty()

    /**
     * overrides [mapsLive] with [inMaps] and does not store those into database.
     */
    fun setMaps(inMaps: List<Map>){
        // postValue applies the value on the main thread later, so reading maps right after this
        // call can still return the old list.
        mapsLive.postValue(inMaps)
    }

    suspend fun getSections(sectionIds: List<String>): List<Section> =
        deskController.getSections(sectionIds).map { it.toApi() }

    fun getDeskById(id: String?): Desk? {
        if (id == null) return null
        // Searches only the in-memory desk list, so it returns null until desksLive has emitted.
        return desks.firstOrNull { it.id == id }
    }

    fun getDeskByType(type: Int): Desk? {
        // Several desks can share a type, and only the first match in list order is returned.
        return desks.firstOrNull { it.type == type }
    }

    /**
     * @param deskId [Desk.deskId]
     */
    fun getDeskByDeskId(deskId: String?): Desk? {
        if (deskId == null) return null
        return desks.firstOrNull { it.deskId == deskId }
    }

    suspend fun getDeskFromDb(id: String?): Desk? {
        if (id == null) return null
        // Reads the database directly, unlike getDeskById, so it works before desksLive has a
        // value.
        return deskController.getDesk(id)?.toApi()
    }

    /**
     * Loads all maps and tables/desks for current Place
     */
    fun loadDesks(merchantId: String, placeId: String) {
        val job = loadDesksJob
        // A second call while a load is active returns at once, even if it passes a different
        // merchantId or placeId.
        if (job != null && job.isActive) return
        loadDesksJob = launch(getProvider().IO) {
            runCatching {
                deskController.loadDesks(merchantId, placeId)
            }.onSuccess {  sectionCount->
                Timber.i("Loaded desks successfully - number of sections: $sectionCount")
            }.onFailure { error ->
                Timber.e(error, "Failed to download desks")
                // Every failure is logged, but only a NullPointerException is also sent to
                // CrashlyticsUtil.
                if (error is NullPointerException) {
                    CrashlyticsUtil.logException(error)
                }
            }
        }
    }

    fun isTakeaway(desk: Desk?): Boolean {
        // A null desk, for example an unknown deskId, falls back to the QUICK_ORDER_VAT_TAKEAWAY
        // function flag.
        return desk?.isTakeaway ?: isQuickOrderTakeaway()
    }

    /**
     * @param deskId Desk.deskId (not Desk.id)
     */
    fun isTakeaway(deskId: String?): Boolean {
        return isTakeaway(getDeskByDeskId(deskId))
    }

    private fun isQuickOrderTakeaway(): Boolean =
        FunctionConfig.isEnabled(FunctionConfig.QUICK_ORDER_VAT_TAKEAWAY)

    suspend fun clear(): Unit = withContext(getProvider().IO) {
        deskController.clear()
    }

    /**
     * Builders such as launch in loadDesks use this context, taken from the
     * CoroutineProviderScope.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
}
