/*
 * Drives FiscalTasksRepository through Retrofit against a BackendStandIn started with JSON that
 * holds two fiscal tasks, one of them a refund. The test loads both tasks, uploads a result for
 * each, loads again and expects an empty list. It then reads the raw body recorded for t1 to check
 * how the result was serialized. backend.uploads maps method and path to the bodies recorded for
 * them.
 */
package com.melbetix.fiscaltasksapi

import android.app.Application
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.melbetix.fiscaltasksapi.api.FISCAL_STATE_OK
import com.melbetix.fiscaltasksapi.api.FISCAL_STATE_TIMEOUT
import com.melbetix.fiscaltasksapi.api.FiscalResult
import com.melbetix.fiscaltasksapi.api.FiscalTask
import com.melbetix.fiscaltasksapi.api.FiscalTasksApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Fiscal tasks on the backend stand-in: the bills it wants fiscalized again are loaded, and each
 * result goes back under its task, which the backend then no longer lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FiscalTasksRepositoryTest {

    private val backend = BackendStandIn(
        """{"fiscalTasks":[{"taskId":"t1","paymentBillId":"b1","isRefund":false},{"taskId":"t2","paymentBillId":"b2","isRefund":true}]}"""
    ).start()

    /**
     * Uses a GsonConverterFactory with default Gson settings for both the loaded tasks and the
     * uploaded results.
     */
    private val api = Retrofit.Builder().baseUrl(backend.baseUrl + "/admin/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(FiscalTasksApi::class.java)

    /**
     * JUnit makes a new instance for each test method, so each test starts its own backend and
     * this stops it afterwards.
     */
    @After
    fun tearDown() = backend.stop()

    @Test
    fun loadsTasksAndCompletesThem() = runBlocking {
        // The repository gets its API through a lambda that returns the one instance built above.
        val repository = FiscalTasksRepository { api }
        assertEquals(
            listOf(FiscalTask("t1", "b1", false), FiscalTask("t2", "b2", true)),
            repository.loadTasksToFiscalize()
        )

        repository.uploadFiscalResult("t1", FiscalResult(FISCAL_STATE_OK, data = mapOf("jir" to "J-1")))
        repository.uploadFiscalResult("t2", FiscalResult(FISCAL_STATE_TIMEOUT))

        // The list is empty here only if both uploads, including the timeout result, removed their
        // tasks.
        assertEquals(emptyList<FiscalTask>(), repository.loadTasksToFiscalize())
        // single() fails if t1 received no upload or more than one.
        val posted = backend.uploads["POST /api/fiscal-tasks/t1"]!!.single().let { JsonParser.parseString(it).asJsonObject }
        // The test expects FISCAL_STATE_OK to be serialized as the number 0 under state.
        assertEquals(0, posted.get("state").asInt)
        assertEquals("J-1", posted.getAsJsonObject("data").get("jir").asString)
    }
}
