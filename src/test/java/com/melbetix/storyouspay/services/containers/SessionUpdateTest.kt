/*
 * Two Robolectric tests of the payment session store. The first writes a version-1 sessions
 * database by hand with raw SQL and checks that Room, given Migration_1_2, opens it and still
 * reads its rows. The second builds two in-memory sessions with onlineSession and runs
 * finishPSUpdate directly on the app's payment container. It then checks the sessions in memory
 * and the ps/update chunks that queuedChunks reads back from the offline queue. queuedChunks polls
 * because the chunk may not be stored yet when finishPSUpdate returns.
 */
package com.melbetix.storyouspay.services.containers

import android.os.Looper
import androidx.room.Room
import com.melbetix.storyouspay.ManualStartupApp
import com.melbetix.storyouspay.connectivity.ServerRequest
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.offline.OfflineQueue
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.MoveItemDestination
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.model.paymentSession.saleItem
import com.melbetix.storyouspay.paymentSessions.Migration_1_2
import com.melbetix.storyouspay.paymentSessions.SessionsDatabase
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.messages.DataRequest
import com.melbetix.storyouspay.structures.OrderingItemList
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Moving items to another session as the sale screen sends it (FINISH_PS_UPDATE with psc,
 * destination and movedItems): the items change sessions, a session left empty is closed, both
 * sessions get a new local version, and the ps/update chunk names the moved count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class SessionUpdateTest {

    /**
     * The ManualStartupApp instance that Robolectric created for the test; repProvider and
     * dataService are reached through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Wraps a freshly built session holding the given items in a PSContainer, with the given
     * starting version and marked online and initialized. The move test starts from versions 5 and
     * 0, which the negation rule asserted below turns into -6 and -1.
     */
    private fun onlineSession(version: Int, vararg items: PaymentItem) = PSContainer(
        PaymentSession.Builder().build().apply {
            items.forEach { addItem(it) }
            setVersion(version)
            isOnline = true
            isInitialized = true
        })

    /** The ps/update chunks queued for [psCode]. */
    private fun queuedChunks(psCode: String): List<JSONObject> {
        // A separate OfflineQueue over the same application, used only to read what the app
        // queued.
        val queue = OfflineQueue(app)
        var data = emptyList<String>()
        // Polling gives up after 60 s and returns an empty list, so the single() calls below fail
        // instead of hanging.
        val deadline = System.currentTimeMillis() + 60_000
        while (data.isEmpty() && System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the main looper, letting work that stores the queued
            // request go ahead.
            shadowOf(Looper.getMainLooper()).idle()
            data = queue.getFollowingRequestDataBlocking(psCode, "PAYMENT", "FINISH_PS")
            // The short sleep gives background threads time between polls.
            Thread.sleep(20)
        }
        // Each stored request's data holds a "chunks" array, and chunks from all stored requests
        // are joined into one list. The !! throws if a stored request has no data.
        return data.flatMap { stored ->
            val chunks = ServerRequest(stored).optData()!!.getJSONArray("chunks")
            (0 until chunks.length()).map { chunks.getJSONObject(it) }
        }
    }

    @Test
    fun aVersion1SessionsDatabaseOpensAfterTheUpgrade() {
        // Builds the version-1 schema with a single row: psCode 'ps1', version 3, state 1. Setting
        // version writes SQLite's user_version, which Room reads to decide that Migration_1_2 has
        // to run.
        app.openOrCreateDatabase("sessions-v1.db", 0, null).apply {
            execSQL("CREATE TABLE SessionState (psCode TEXT NOT NULL, version INTEGER NOT NULL, state INTEGER NOT NULL, session TEXT NOT NULL, PRIMARY KEY(psCode))")
            execSQL("INSERT INTO SessionState VALUES ('ps1', 3, 1, '{}')")
            version = 1
        }.close()
        // Room throws on opening an older database it has no migration path for, so this build
        // only succeeds through Migration_1_2.
        val db = Room.databaseBuilder(app, SessionsDatabase::class.java, "sessions-v1.db").addMigrations(Migration_1_2).build()
        // The DAO call is suspending, hence runBlocking.
        val versions = runBlocking { db.sessionStates().getSessionsVersions(listOf(1)) }
        db.close()
        // The row survives the migration with its code and version unchanged.
        assertEquals(listOf("ps1" to 3), versions.map { it.psCode to it.version })
    }

    @Test
    fun movingAllItemsAwayClosesTheSessionAndBumpsVersions() {
        // the master (offline mode) device keeps the session versions
        app.repProvider.deviceConfig.setDevice(Device(JSONObject("""{"offlineMode":true}"""), app))
        // The source holds 2 beers at 3.00 and the target 1 soup at 5.00.
        val source = onlineSession(5, saleItem("beer", "3.00", "2"))
        val target = onlineSession(0, saleItem("soup", "5.00", "1"))

        // The request carries what the sale screen sends. movedItems is a clone, so emptying the
        // source's accepted items during the move leaves the list of moved items intact.
        val request = DataRequest(DataService.Container.PAYMENT, PaymentContainer.ToDo.FINISH_PS_UPDATE).apply {
            setParam("psc", source)
            setParam("destination", MoveItemDestination(target))
            setParam("movedItems", source.paymentSession.acceptedItems.clone())
            setParam("orderingItems", OrderingItemList())
        }
        // Called directly and synchronously, so the in-memory asserts can follow at once.
        app.dataService.paymentContainer.finishPSUpdate(request)

        assertTrue(source.paymentSession.acceptedItems.isEmpty())
        // A source left with no items ends in the PAYMENT_CANCELED state.
        assertTrue(source.paymentSession.isInState(PaymentSession.SESSION_STATE_PAYMENT_CANCELED))
        val beer = target.paymentSession.acceptedItems.values.single { it.itemId == "beer" }
        // compareTo ignores scale, whereas BigDecimal.equals would treat 2 and 2.00 as different.
        assertEquals(0, BigDecimal(2).compareTo(beer.quantity))
        // Worked total: 2 × 3.00 beer + 5.00 soup = 11.00.
        assertEquals(0, BigDecimal("11.00").compareTo(target.price.originValue))
        // a local change makes the version negative and one larger: 5 -> -6, 0 -> -1
        assertEquals(-6, source.paymentSession.version)
        assertEquals(-1, target.paymentSession.version)
        // The negative version survives a round trip through toJSON.
        assertEquals(-6, PaymentSession(source.paymentSession.toJSON()).version)

        // Exactly one chunk is expected for the source. It carries both the cancel and the move.
        val chunk = queuedChunks(source.paymentSessionCode).single()
        assertEquals(PaymentSession.SESSION_STATE_PAYMENT_CANCELED, chunk.getInt("setState"))
        val move = chunk.getJSONArray("update").getJSONObject(0)
        assertEquals(target.paymentSessionCode, move.getString("destinationSession"))
        assertEquals(beer.psItemCode, move.getString("psItemCode"))
        // The count equals the two beers that were moved.
        assertEquals(2.0, move.getDouble("count"), 0.0)
        // The target's chunk records the same move from the receiving side.
        val arrival = queuedChunks(target.paymentSessionCode).single().getJSONArray("update").getJSONObject(0)
        assertEquals(source.paymentSessionCode, arrival.getString("sourceSession"))
        // Both halves of the move share one moveId, which links them.
        assertEquals(move.getString("moveId"), arrival.getString("moveId"))
    }
}
