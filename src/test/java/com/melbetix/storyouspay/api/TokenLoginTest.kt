package com.melbetix.storyouspay.api

import android.app.Application
import androidx.room.Room
import backend.BackendStandIn
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.connectivity.Http2Client
import com.melbetix.storyouspay.connectivity.ServerResponse
import com.melbetix.storyouspay.connectivity.oauth.OAuthConfig
import com.melbetix.storyouspay.features.authorization.LoginUseCase
import com.melbetix.storyouspay.model.Person
import com.melbetix.storyouspay.persons.PersonsDatabase
import com.melbetix.storyouspay.repositories.PersonRepository
import com.melbetix.weblogin.Credentials
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Token login and token refresh against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenLoginTest {

    private val context = RuntimeEnvironment.getApplication()
    private val setup = BackendSetup(context)
    private val backend = setup.backend
    /**
     * Robolectric runs the test on the main thread, where Room otherwise refuses queries; the
     * database lives only until tearDown closes it.
     */
    private val personsDb = Room.inMemoryDatabaseBuilder(context, PersonsDatabase::class.java).allowMainThreadQueries().build()
    private val loginUseCase = LoginUseCase(setup.auth, PersonRepository(setup.authStorage, personsDb))

    @After
    fun tearDown() {
        setup.stop()
        personsDb.close()
    }

    /**
     * Returns (person, null) on success and (null, code) on failure. The success callback also
     * asserts an OK response and that the stored auth carries the given access token, so a
     * mismatch fails the test from inside the callback.
     */
    private fun loginWith(credentials: Credentials): Pair<Person?, Int?> {
        var person: Person? = null
        var failure: Int? = null
        // Callbacks invoked during the blocking call have set both vars before they are read.
        runBlocking {
            loginUseCase(credentials, onSuccess = { response, p, auth ->
                assertTrue(response.isOk())
                assertEquals(credentials.accessToken, auth.accessToken)
                person = p
            }, onFailure = { code, _ -> failure = code })
        }
        return person to failure
    }

    @Test
    fun refreshTokenLogsThePersonInAtItsPlace() {
        val credentials = Credentials(backend.accessToken("u1"), backend.issueRefreshToken("u1"), null)
        val (person, failure) = loginWith(credentials)
        assertNull(failure)
        assertEquals("u1", person!!.personId)
        assertEquals("p1", person.placeId)
        assertEquals("Demo Bistro", person.placeName)
        assertEquals("oauth-u1", person.oauthToken)
        assertTrue("GET /api/auth/login" in backend.requests)
    }

    @Test
    fun refusedLoginsReportTheirCodeAndA412ForgetsTheDevice() {
        // A refresh token the server never issued.
        assertEquals(401, loginWith(Credentials(backend.accessToken("u1"), "unknown", null)).second)
        // A 401 on login leaves the device's consumer key in place; only the 412 below removes it.
        assertEquals("ck-demo-device", setup.connection["consumerKey"])

        // The server no longer knows the device: its tokens are dropped.
        backend.failNext += 412
        assertEquals(412, loginWith(Credentials(backend.accessToken("u1"), backend.issueRefreshToken("u1"), null)).second)
        assertNull(setup.connection["consumerKey"])

        // A token the server did not sign fails the JWT check.
        val other = BackendStandIn.fromFile("stubs/backend/backend-data.json")
        val forged = Credentials(other.accessToken("u1"), backend.issueRefreshToken("u1"), null)
        // The refresh token here is valid, so the failure comes from the access token alone; -1 is
        // not an HTTP status.
        assertEquals(-1, loginWith(forged).second)
    }

    @Test
    fun expiredAccessTokenIsRefreshedOn401AndTheCallRetried() {
        val refreshToken = backend.issueRefreshToken("u1")
        // Already expired, so it differs from the token the refresh issues.
        val oldToken = backend.accessToken("u1", expiresInMillis = -60_000)
        // Stored as u1's active auth, then ApiProvider is told so its personal-token interceptor
        // sends this token, as the header check confirms.
        setup.authStorage.save("u1", PersonAuth(oldToken, refreshToken, null))
        ApiProvider.instance.onCredentialsChanged(setup.auth)
        assertEquals(mapOf("Authorization" to "Bearer $oldToken"), OAuthConfig(setup.auth).getOauthHeaders())

        val authenticator = JWTAuthenticator(JWTAuthenticator.TokenRefresher(setup.auth::refreshToken))
        // The interceptor adds the bearer header and the authenticator is consulted when a
        // response is 401.
        val service = ApiBuilder(
            backend.baseUrl,
            Http2Client.getClientBuilder(OAuthConfig.CONNECT_TIMEOUT, OAuthConfig.WRITE_TIMEOUT, OAuthConfig.READ_TIMEOUT, null),
            listOf(ApiProvider.instance.createAuthInterceptor(TokenType.PERSONAL)),
            authenticator,
        ).build(LoginService::class.java)

        // Only the first GET /api/persons is refused: the authenticator posts to
        // /api/auth/authorize, fetches the public key to check the new token, then the call is
        // retried, giving the four requests asserted below.
        backend.failNext += 401
        val users = runBlocking { service.getUsers("u1") }

        assertEquals("u1", users.data.single().personId)
        val newToken = setup.authStorage.activeAuth!!.accessToken
        assertNotEquals(oldToken, newToken)
        // The refresh replaces only the access token.
        assertEquals(refreshToken, setup.authStorage.activeAuth!!.refreshToken)
        assertEquals(listOf("GET /api/persons", "POST /api/auth/authorize", "GET /publickey", "GET /api/persons"),
            backend.requests.filter { it != "GET /api/auth/login" })

        // A refused refresh drops the person's stored tokens and gives up.
        backend.failNext += listOf(401, 401)
        // Both the call and the refresh attempt get 401, so the exception is caught to read its
        // code through ServerResponse.
        val refused = runCatching { runBlocking { service.getUsers("u1") } }.exceptionOrNull()
        assertEquals(401, ServerResponse.create(refused!!).optCode())
        assertNull(setup.authStorage.activeAuth)
    }
}
