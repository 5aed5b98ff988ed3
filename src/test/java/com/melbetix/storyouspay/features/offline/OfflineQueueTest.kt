package com.melbetix.storyouspay.features.offline

import android.app.Application
import com.melbetix.storyouspay.connectivity.MessageFactory
import com.melbetix.storyouspay.connectivity.ServerRequest
import com.melbetix.storyouspay.features.offline.db.OfflineDatabase
import com.melbetix.storyouspay.features.offline.db.OfflineRequest
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The offline request queue's rules, and the message form its rows are stored and sent in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineQueueTest {

    private val context = RuntimeEnvironment.getApplication()
    private val queue = OfflineQueue(context)

    @After
    fun tearDown() = OfflineDatabase(context).close()

    private fun request(nonce: Long, psCode: String, keyDo: String, at: Long, init: Boolean = false) =
        OfflineRequest(nonce, "{\"n\":$nonce}", "", "PAYMENT", psCode, keyDo, Date(at * 1000), containsInit = init)

    @Test
    fun pendingFailedAndSyncedRequestsAreToldApart() {
        queue.insertRequestBlocking(request(1, "psA", "SEND_PRINT_REPORT", 100))
        queue.insertRequestBlocking(request(2, "psA", "FINISH_PS_UPDATE", 200))
        queue.insertRequestBlocking(request(3, "psB", "FINISH_PS_UPDATE", 150, init = true))
        queue.insertRequestBlocking(request(4, "psC", "FINISH_PS_UPDATE", 50))

        assertEquals(mapOf("psA" to 2, "psB" to 1, "psC" to 1), queue.countRequestsByPsCodeBlocking())
        assertTrue(queue.hasInitRequestBlocking("psB"))
        assertFalse(queue.hasInitRequestBlocking("psA"))
        // Oldest first, and only those of the container and action asked for.
        assertEquals(listOf("{\"n\":2}"), queue.getFollowingRequestDataBlocking("psA", "PAYMENT", "FINISH_PS"))

        // psC fails: it leaves the pending counts but stays unsynchronized.
        queue.updateSyncErrorBlocking(4, "Error code 500", Date())
        assertEquals(mapOf("psA" to 2, "psB" to 1), queue.countRequestsByPsCodeBlocking())
        assertEquals(listOf("psA", "psB", "psC"), queue.getRequestPsCodesBlocking().sorted())
        assertEquals("psC", queue.getFirstRequestBlocking("psC").psCode)

        // New requests go before failed ones; without new ones the failed one comes next.
        assertTrue(queue.getFirstPsCodeBlocking() in listOf("psA", "psB"))
        queue.markSynchronizedBlocking(listOf("1", "2", "3"))
        assertEquals("psC", queue.getFirstPsCodeBlocking())
        assertEquals(emptyMap<String, Int>(), queue.countRequestsByPsCodeBlocking())

        // Only synchronized requests older than the limit are cleaned up.
        assertEquals(2, queue.deleteRequestsBlocking(Date(180_000)))
        assertEquals(listOf("psC"), queue.getRequestPsCodesBlocking())
        // A resync from a moment on makes those requests pending again.
        queue.markNotSynchronizedBlocking(Date(0))
        assertEquals(mapOf("psA" to 1), queue.countRequestsByPsCodeBlocking())
    }

    @Test
    fun messageKeepsNonceAndDataThroughItsStoredForm() {
        val chunks = JSONObject().put("chunks", JSONArray().put(JSONObject().put("paymentSessionCode", "abc")))
        val request = MessageFactory.createServerRequest("ps/update/", chunks)
        val stored = request.getJSONArrayFormat().toString()

        val restored = ServerRequest(stored)
        assertEquals(request.optNonce(), restored.optNonce())
        assertEquals(request.optTimestamp(), restored.optTimestamp())
        assertEquals("abc", restored.optData()!!.getJSONArray("chunks").getJSONObject(0).getString("paymentSessionCode"))
        // What is sent: the meta data with the chunks under "data".
        val sent = restored.getJSONObjectFormat()
        assertEquals("ps/update/", sent.getString("do"))
        assertEquals(request.optNonce(), sent.getString("nonce"))
        assertEquals("abc", sent.getJSONObject("data").getJSONArray("chunks").getJSONObject(0).getString("paymentSessionCode"))
    }
}
