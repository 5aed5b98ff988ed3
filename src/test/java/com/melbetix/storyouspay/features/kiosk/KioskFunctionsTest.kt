package com.melbetix.storyouspay.features.kiosk

import com.melbetix.kiosk.KioskActions
import com.melbetix.kiosk.KioskException
import com.melbetix.kiosk.Order
import com.melbetix.storyouspay.ManualStartupApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's side of the kiosk page: the menu it offers and an order that cannot be paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class KioskFunctionsTest {

    @Test
    fun kioskOffersTheMenuAndRefusesUnknownProducts() = runBlocking {
        MelbetixKioskFunctions().assign()
        // A device without a menu offers nothing.
        assertEquals(emptyList<Any>(), KioskActions.getMenu())
        try {
            KioskActions.payOrder(RuntimeEnvironment.getApplication(), Order("ok", "failed", mapOf("p-404" to 1)))
            fail("paid an order of an unknown product")
        } catch (e: KioskException) {
            assertEquals(KioskException.ERROR_PRODUCT_NOT_FOUND, e.code)
            assertEquals("Product p-404 not found in menu.", e.message)
        }
    }
}
