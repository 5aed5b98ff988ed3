package com.melbetix.storyouspay.api

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import backend.BackendStandIn
import com.melbetix.storyouspay.SplashActivity
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.sharedPreferences.AuthSP
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC
import com.melbetix.storyouspay.sharedPreferences.DataStoreKey
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC
import com.melbetix.weblogin.Credentials
import com.melbetix.weblogin.MelbetixLogin
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The backend stand-in with the app's stores pointed at it: the stored login endpoint, the device
 * tokens and public key URL of a configured device, and the API clients built on those settings.
 */
class BackendSetup(context: Context) {
    val backend: BackendStandIn = BackendStandIn.fromFile("stubs/backend/backend-data.json").start()
    private val key = DataStoreKey(context)
    val connection = ConnectionSettingsSPC(context, key).apply {
        setLoginEndpoint(backend.baseUrl)
        setDeviceTokens("ck-demo-device", "cs-demo-secret")
    }
    val deviceConfig = DeviceConfigSPC(context, key).apply { publicKeyUrl = "${backend.baseUrl}/publickey" }
    val authStorage = AuthSP(context, key)

    init {
        ApiProvider.instance.init(backend.baseUrl, connection.loginEndpoint, backend.baseUrl, "http://localhost/", backend.baseUrl, context)
    }

    val auth = AuthRepository(null, null, authStorage, connection, deviceConfig)

    fun stop() = backend.stop()
}

/**
 * Serves the main looper until a condition holds, failing with its description if it does not
 * within [timeoutMs] (a limit that a machine several times slower than a passing run still meets;
 * the wait ends as soon as the condition holds). Each step runs what is due ([step] null) or moves the looper clock on by
 * [step], then [eachStep] (e.g. draws frames), and leaves [sleepMs] to the app's other threads;
 * [idleAtEnd] runs what is due once more before the check.
 */
class IdleUntil(
    private val timeoutMs: Long = 120_000,
    private val step: Duration? = null,
    private val sleepMs: Long = 50,
    private val idleAtEnd: Boolean = false,
    private val eachStep: () -> Unit = {},
) {
    operator fun invoke(what: () -> String, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            if (step == null) looper.idle() else looper.idleFor(step)
            eachStep()
            Thread.sleep(sleepMs)
        }
        if (idleAtEnd) looper.idle()
        assertTrue(what(), condition())
    }

    operator fun invoke(what: String, condition: () -> Boolean) = invoke({ what }, condition)

    /** Runs [block] off the main thread, serving the main looper until it is done; rethrows its failure. */
    fun onWorker(what: String = "worker finished", block: suspend () -> Unit) {
        var error: Throwable? = null
        val worker = thread { runCatching { runBlocking { block() } }.onFailure { error = it } }
        invoke(what) { !worker.isAlive }
        error?.let { throw it }
    }
}

/** Draws [root] once on a bitmap of its size, as a frame does: slides and scrolls settle while drawn. */
fun drawFrame(root: View) = root.draw(Canvas(Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)))

/**
 * The device as its configuration leaves it (see ResetAppDataUseCase), on [backend]: device tokens,
 * login endpoint, public key URL, the ids given, and the app's API clients on these settings.
 */
fun configureDevice(backend: BackendStandIn, deviceId: String? = null, placeId: String? = null, merchantId: String? = null) {
    val app = RuntimeEnvironment.getApplication()
    val connection = app.getSPCProvider().connectionSettings
    connection.setDeviceTokens("ck-demo-device", "cs-demo-secret")
    with(app.repProvider) {
        deviceConfig.loginEndpoint = backend.baseUrl
        deviceId?.let { deviceConfig.deviceId = it }
        placeId?.let { deviceConfig.placeId = it }
        merchantId?.let { deviceConfig.merchantId = it }
        deviceConfig.publicKeyUrl = "${backend.baseUrl}/publickey"
        ApiProvider.getInstance().init(app, connection, deviceConfig, auth)
    }
}

/**
 * The host names the app fixes (https://api.pos.example, ...) resolve to the stand-in's startTls()
 * through its hosts file and its certificate is trusted (surefire's argLine); this listener makes
 * the trust store before the first app of the run starts.
 * It also gives the JVM the default uncaught-exception handler that Android's runtime always has: the
 * app's ExceptionHandler hands a crash on to it, and without one it ends the whole JVM (exit 2), so
 * an app thread failing while Robolectric tears a finished test down failed the test class's fork.
 * This one prints the crash, as the JVM does without a handler.
 */
class FixedHostsListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        BackendStandIn.tlsStore()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.print("Exception in thread \"${thread.name}\" ")
            e.printStackTrace()
        }
    }
}

/** The semantics nodes of every Compose view under [root]. */
fun composeNodes(root: View): List<SemanticsNode> = root.allViews.filterIsInstance<ViewRootForTest>()
    .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }.toList()

/** What a user reads of a node (test tag, description or text). */
fun SemanticsNode.label(): String? = config.getOrNull(SemanticsProperties.TestTag)
    ?: config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()
    ?: config.getOrNull(SemanticsProperties.Text)?.joinToString()

/** The web login's credentials of [user]. */
fun BackendStandIn.credentials(user: String = "u1") = Credentials(accessToken(user), issueRefreshToken(user), null)

/** The main screen's intent as the web login returns to it with the credentials of [user]. */
fun BackendStandIn.loginIntent(user: String = "u1"): Intent =
    Intent(RuntimeEnvironment.getApplication(), WaiterActivity::class.java).putExtra(MelbetixLogin.EXTRA_CREDENTIALS, credentials(user))

/** Starts the splash (with [intent] if given) and returns the intent of the screen it opens. */
fun startedBySplash(intent: Intent? = null): Intent? {
    val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(splash).nextStartedActivity
}

/** The main screen as the splash of a configured device opens it. */
fun openMainScreen(): ActivityController<WaiterActivity> {
    val next = startedBySplash()
    assertEquals(WaiterActivity::class.java.name, next?.component?.className)
    return Robolectric.buildActivity(WaiterActivity::class.java, next).setup()
}

/** The web login returns to the running main screen with the credentials of [user]: paused, new intent, resumed. */
fun ActivityController<WaiterActivity>.webLogin(backend: BackendStandIn, user: String = "u1"): ActivityController<WaiterActivity> =
    pause().newIntent(backend.loginIntent(user)).resume()

/** Logs [user] in as the users screen does (LoginContainer.login) and waits for a successful answer. */
fun logInWaiter(backend: BackendStandIn, user: String = "u1") {
    var result: Int? = null
    RuntimeEnvironment.getApplication().dataService.loginContainer.login(backend.credentials(user), false, { result = 0 }, { result = it })
    IdleUntil().invoke("login finished") { result != null }
    assertEquals(0, result)
}
