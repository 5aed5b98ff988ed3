package com.melbetix.weblogin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.BackendStandIn
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.api.model.PersonAuth
import com.melbetix.storyouspay.security.Jwt
import com.melbetix.storyouspay.security.publicKeyFromPEM
import com.melbetix.weblogin.presentation.LinkHandlerActivity
import com.melbetix.weblogin.presentation.LoginWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Web password login: the login page, its deep link and the code exchange with the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebLoginTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun codeFromTheLoginPageIsExchangedForCredentialsOfThePerson() {
        val session = MelbetixLogin.Session(
            context, "${backend.baseUrl}/api/auth/authorize", "${backend.baseUrl}/api/auth/logout", "ck-demo-device", "token"
        )
        // The users screen starts the login from its activity.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        session.launchLogin(screen, WaiterActivity::class, userId = "u1")

        // The login page opens in the app's web view with a PKCE challenge for this device.
        val page = shadowOf(context).nextStartedActivity
        assertEquals(LoginWebViewActivity::class.java.name, page.component!!.className)
        val pageUri = page.data!!
        assertEquals("ck-demo-device", pageUri.getQueryParameter("client_id"))
        assertEquals("u1", pageUri.getQueryParameter("user_id"))
        val verifier = MelbetixLogin.pending!!.codeVerifier
        assertEquals(MelbetixLogin.codeChallenge(verifier), pageUri.getQueryParameter("code_challenge"))

        // The page ends on the app's deep link with the code the server issued.
        val code = backend.issueAuthorizationCode("u1")
        Robolectric.buildActivity(
            LinkHandlerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("${MelbetixLogin.REDIRECT_URI}?code=$code"))
        // Not made visible: its progress spinner animates forever, and Robolectric runs the frames
        // of a shown window back to back, so idling the looper would never end.
        ).create().start().resume()

        var back: Intent? = null
        val deadline = System.currentTimeMillis() + 90_000
        while (back == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            back = shadowOf(context).nextStartedActivity
            if (back == null) Thread.sleep(50)
        }
        assertNotNull("the login returns to the screen that started it", back)
        assertEquals(WaiterActivity::class.java.name, back!!.component!!.className)
        @Suppress("DEPRECATION")
        val credentials = back.getParcelableExtra<Credentials>(MelbetixLogin.EXTRA_CREDENTIALS)!!
        with(Jwt) { PersonAuth(credentials.accessToken, credentials.refreshToken, null).verify(publicKeyFromPEM(backend.publicKeyPem)) }
        assertTrue("POST /api/auth/authorize" in backend.requests)
        // The exchange proves the page was opened by this app: it carries the PKCE verifier.
        assertTrue(backend.uploads["POST /api/auth/authorize"]!!.single().contains(verifier))
    }

    @Test
    fun authCodeOnlyExchangedOnceOnRotation() {
        val session = MelbetixLogin.Session(
            context, "${backend.baseUrl}/api/auth/authorize", "${backend.baseUrl}/api/auth/logout", "ck-demo-device", "token"
        )
        session.launchLogin(Robolectric.buildActivity(Activity::class.java).setup().get(), WaiterActivity::class, userId = "u1")
        val code = backend.issueAuthorizationCode("u1")
        // Rotated before the exchange's answer reaches the main thread. recreate() shows the new
        // window: frames come only as the clock moves, so its spinner ends; and it then fails to
        // focus a window whose activity finished in onCreate, as one given the result does.
        ShadowChoreographer.setPaused(true)
        val handler = Robolectric.buildActivity(
            LinkHandlerActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("${MelbetixLogin.REDIRECT_URI}?code=$code"))
        ).create().start().resume()
        runCatching { handler.recreate() }

        fun exchanges() = backend.requests.count { it == "POST /api/auth/authorize" }
        val deadline = System.currentTimeMillis() + 90_000
        while (!handler.get().isFinishing && exchanges() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        ShadowChoreographer.setPaused(false)
        assertTrue("the recreated handler ends the login", handler.get().isFinishing)
        assertEquals(1, exchanges())
    }
}
