package com.melbetix.delivery.common.db

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The test app's teardown closes the delivery database while a query's first use may still be
 * opening it on another thread; the close must not wait for that open while the open waits for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeliveryDatabaseTest {

    @Test
    fun closeWhileAnotherThreadOpensTheDatabaseEnds() {
        repeat(300) { round ->
            val database = DeliveryDatabase(RuntimeEnvironment.getApplication())
            val opener = Thread { runCatching { database.openHelper.writableDatabase } }.apply { start() }
            val closer = Thread { database.close() }.apply { start() }
            closer.join(5000)
            opener.join(5000)
            assertFalse("close and open wait for each other in round $round", closer.isAlive || opener.isAlive)
        }
    }
}
