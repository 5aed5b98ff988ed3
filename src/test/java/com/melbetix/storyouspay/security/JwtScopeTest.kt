package com.melbetix.storyouspay.security

import android.app.Application
import backend.BackendStandIn
import com.melbetix.storyouspay.api.model.PersonAuth
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.security.SignatureException
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Access tokens of the backend stand-in against the app's JWT checks (signature, place, scopes). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JwtScopeTest {

    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json")
    private val otherBackend = BackendStandIn.fromFile("stubs/backend/backend-data.json")
    private val key = publicKeyFromPEM(backend.publicKeyPem)

    @After
    fun tearDown() {
        backend.stop()
        otherBackend.stop()
    }

    @Test
    fun tokenGrantsOnlyItsPlaceAndOnlyWithTheIssuersKey() {
        val token = backend.accessToken("u1")
        Jwt.verifyAccessTokenToPlaceId(token, "p1", key)
        // With the same valid token but another place id, the place check throws
        // IllegalArgumentException rather than returning a result.
        assertThrows(IllegalArgumentException::class.java) { Jwt.verifyAccessTokenToPlaceId(token, "p2", key) }
        // Signed with another server's key.
        assertThrows(SignatureException::class.java) {
            Jwt.verifyAccessTokenToPlaceId(otherBackend.accessToken("u1"), "p1", key)
        }
    }

    @Test
    fun expiredTokenPassesThePlaceCheckOnlyWhenAllowed() {
        // A negative lifetime makes the token expired from the start, a minute in the past.
        val expired = backend.accessToken("u1", expiresInMillis = -60_000)
        assertThrows(ExpiredJwtException::class.java) { Jwt.verifyAccessTokenToPlaceId(expired, "p1", key) }
        // With allowExpired = true, the same call completes without throwing.
        Jwt.verifyAccessTokenToPlaceId(expired, "p1", key, allowExpired = true)
        assertThrows(ExpiredJwtException::class.java) {
            // PersonAuth.verify, called inside the Jwt scope, gets no such allowance and throws on
            // expiry.
            with(Jwt) { PersonAuth(expired, "refresh", null).verify(key) }
        }
    }

    @Test
    fun permsScopeBitsBecomeRolePermissions() {
        // The data file grants "ffff": every operation of the first two bytes.
        val auth = PersonAuth(backend.accessToken("u1"), "refresh", null)
        // single() also asserts that the token yields exactly one permission set.
        val permissions = with(Jwt) { auth.decodeRolePermissions(key) }.single()
        assertTrue(permissions.canRemoveOrderedItem)
        assertTrue(permissions.canDiscount)
        assertTrue(permissions.canChangePaymentMethod)

        // Without a perms scope the fallback applies: discounts are refused, moving items allowed.
        val fallback = permissionsOf(null)
        assertFalse(fallback.canDiscount)
        assertTrue(fallback.canMoveItems)
    }
}
