package com.melbetix.storyouspay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.BackendStandIn
import com.melbetix.storyouspay.api.IdleUntil
import com.melbetix.storyouspay.api.composeNodes
import com.melbetix.storyouspay.api.drawFrame
import com.melbetix.storyouspay.api.label
import com.melbetix.storyouspay.features.configration.ConfigurationActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does: the launcher activity of the manifest, startup left to
 * finish, then every activity it opens, with a picture of each screen under target/screens. The
 * backend stand-in serves the host names the app fixes (stubs/backend/hosts, its trust store: see
 * the surefire argLine): the fresh till asks for its configuration code, 1234 of the data file
 * configures it, and the main screen lists the data file's waiters.
 * This is also the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val backend = BackendStandIn.fromFile("stubs/backend/backend-data.json").start().startTls()

    @After
    fun tearDown() = backend.stop()

    /** The current screen is drawn at each step, so its lists lay out their rows. */
    private var current: Activity? = null
    private val idleUntil = IdleUntil(step = Duration.ofMillis(50)) { current?.let { drawFrame(it.window.decorView) } }

    @Test
    fun freshDeviceIsConfiguredByCodeAndListsItsWaiters() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("manifest has a launcher activity", launch)
        // Frames only as the clock goes on, so the loader's endless animation cannot hold up idling.
        ShadowChoreographer.setPaused(true)

        val splash = start(launch!!, 0)
        val configuration = start(shadowOf(splash).nextStartedActivity, 1)
        assertTrue(configuration is ConfigurationActivity)
        // The till is not registered for automatic configuration: it asks for the code.
        idleUntil({ "code field among ${labels(configuration)}, requests ${backend.requests}" }) { codeField(configuration) != null }
        codeField(configuration)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("1234"))
        idleUntil("code entered") { codeField(configuration)?.config?.getOrNull(SemanticsProperties.EditableText)?.text == "1234" }
        save(configuration, 2)
        codeField(configuration)!!.config[SemanticsActions.OnImeAction].action!!.invoke()
        idleUntil({ "configured, requests ${backend.requests}" }) { configuration.isFinishing }

        val main = start(shadowOf(configuration).nextStartedActivity, 3)
        assertTrue(main is WaiterActivity)
        idleUntil({ "waiters listed: ${labels(main)}" }) { labels(main).containsAll(listOf("LoggedOut: anna", "LoggedOut: petr")) }
        save(main, 4)
    }

    private fun codeField(activity: Activity): SemanticsNode? =
        composeNodes(activity.window.decorView).firstOrNull { SemanticsActions.SetText in it.config }

    private fun labels(activity: Activity) = composeNodes(activity.window.decorView).mapNotNull { it.label() }

    /** Starts [intent]'s activity and saves a picture of its screen as number [index]. */
    private fun start(intent: Intent, index: Int): Activity {
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get().also { current = it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        save(activity, index)
        return activity
    }

    private fun save(activity: Activity, index: Int) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        File(dir, "%02d-%s.png".format(index, activity.javaClass.simpleName)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
