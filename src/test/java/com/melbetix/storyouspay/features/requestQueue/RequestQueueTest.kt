/*
 * Builds RequestQueueImpl over an in-memory Room database and the SyncRequestQueueApi from
 * ApiProvider, with BackendSetup's backend receiving the calls. It queues three requests under two
 * sequence ids and calls sendNext three times. After each call it checks responses, isSynced
 * flags, the backend's request log and the queue size. tearDown stops the backend and closes the
 * database after each test.
 */
package com.melbetix.storyouspay.features.requestQueue

import android.app.Application
import androidx.room.Room
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.BackendSetup
import com.melbetix.storyouspay.features.requestQueue.api.SyncRequestQueueApi
import com.melbetix.storyouspay.features.requestQueue.db.RequestQueueDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The retry queue: requests of one sequence go out in order, and a failed one holds the rest back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestQueueTest {

    private val context = RuntimeEnvironment.getApplication()
    private val setup = BackendSetup(context)
    private val backend = setup.backend
    private val db = Room.inMemoryDatabaseBuilder(context, RequestQueueDatabase::class.java).build()
    private val queue = RequestQueueImpl(db, ApiProvider.instance[SyncRequestQueueApi::class]())

    @After
    fun tearDown() {
        setup.stop()
        db.close()
    }

    @Test
    fun failedRequestIsRetriedBeforeTheLaterOnesOfItsSequence() = runBlocking {
        val url = "${backend.baseUrl}/api/print/request"
        val first = queue.post(url, "application/json", """{"n":1}""", sequenceId = "bill-1")
        val second = queue.put(url, "application/json", """{"n":2}""", sequenceId = "bill-1")
        val other = queue.delete("${backend.baseUrl}/api/print/report", sequenceId = "bill-2")
        // Nothing is sent at enqueue time, so all three requests are still pending.
        assertEquals(3, queue.size())

        // The server refuses the first request on each try of this round.
        backend.failNext += listOf(503, 503)
        // One round of sending, with the two queued 503 answers in force.
        queue.sendNext()

        // The first request failed: the second waits, the other sequence goes ahead.
        assertEquals(503, first.awaitResponse().code)
        // second shares sequence bill-1 with the failed first, so it is held back; other, in
        // bill-2, is sent regardless.
        assertFalse(second.isSynced().first())
        assertTrue(other.isSynced().first())
        // No PUT in the log means second was not even attempted in this round.
        assertFalse("PUT /api/print/request" in backend.requests)
        // 2 left: the failed first and the held second; other is gone.
        assertEquals(2, queue.size())

        queue.sendNext()

        // The 503s are used up, so this round's try of first gets 200, and second follows it.
        assertEquals(200, first.awaitResponse().code)
        assertTrue(second.isSynced().first())
        // The last POST try came before the PUT, so order within the sequence held across the
        // retry.
        assertTrue(backend.requests.lastIndexOf("POST /api/print/request") < backend.requests.indexOf("PUT /api/print/request"))
        assertEquals(listOf("""{"n":2}"""), backend.uploads["PUT /api/print/request"])
        assertEquals(0, queue.size())

        // A queue with nothing pending sends nothing more.
        val sent = backend.requests.size
        // With size 0 this round must make no request at all, as the unchanged log count checks.
        queue.sendNext()
        assertEquals(sent, backend.requests.size)
    }
}
