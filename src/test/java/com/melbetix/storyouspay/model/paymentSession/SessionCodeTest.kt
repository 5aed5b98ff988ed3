package com.melbetix.storyouspay.model.paymentSession

import android.app.Application
import com.melbetix.storyouspay.hash.FNV
import com.melbetix.storyouspay.hash.FNV164
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Session codes are the 64-bit FNV-1 hash of "placeId|initTime in hex", as 16 hex digits, so the
 * same place and time always give the same code on every device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionCodeTest {

    @Test
    fun sessionCodeIsFnv1OfPlaceAndTime() {
        val session = PaymentSession.Builder().build().setPaymentSessionCode("p1", 255)
        assertEquals("6934214945fecfac", session.paymentSessionCode)

        // the two FNV helpers agree, and an empty input hashes to the offset basis
        val hash = FNV164().apply { init("p1|ff") }.getHash()
        assertEquals(java.lang.Long.parseUnsignedLong("6934214945fecfac", 16), hash)
        assertEquals(hash, FNV().fnv1_64("p1|ff".toByteArray()).toLong())
        assertEquals("cbf29ce484222325", java.lang.Long.toHexString(FNV164().apply { init("") }.getHash()))
    }
}
