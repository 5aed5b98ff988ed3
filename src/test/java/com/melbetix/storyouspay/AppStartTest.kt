/*
 * Follows the launch chain of a fresh app in Robolectric. It builds the launcher activity from the
 * manifest, then each activity the current one starts, up to ten, and saves a PNG of each drawn
 * screen. The test expects the splash to lead straight to configuration.
 */
package com.melbetix.storyouspay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.melbetix.storyouspay.features.configration.ConfigurationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way Android does: the launcher activity of the manifest, startup left to
 * finish, then every activity it opens, with a picture of each screen under target/screens.
 * This is also the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun freshDeviceStartsIntoConfiguration() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("manifest has a launcher activity", launch)

        val reached = follow(launch!!)

        assertEquals(
            listOf(SplashActivity::class.java.name, ConfigurationActivity::class.java.name),
            reached.map { it.javaClass.name }
        )
    }

    /** Starts [intent], then each activity the current one starts, saving a picture of each. */
    private fun follow(intent: Intent): List<Activity> {
        val reached = mutableListOf<Activity>()
        var next: Intent? = intent
        // MAX_SCREENS stops a chain of activities that keep starting one another.
        while (next != null && reached.size < MAX_SCREENS) {
            // The intent must name its component, and a class that is not an Activity fails
            // asSubclass.
            val activityClass = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, next).setup().get()
            // Posted work runs before the screen is drawn and before the next started activity is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            save(activity, reached.size)
            reached += activity
            // Null when nothing was started, which ends the loop.
            next = shadowOf(activity).nextStartedActivity
        }
        return reached
    }

    private fun save(activity: Activity, index: Int) {
        val root = activity.window.decorView
        // A view that has not been laid out has no size, and a zero-size bitmap cannot be created,
        // so no picture is saved for it.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        // Index 1 with ConfigurationActivity gives 01-ConfigurationActivity.png; the zero padding
        // keeps the files in order.
        File(dir, "%02d-%s.png".format(index, activity.javaClass.simpleName)).outputStream().use {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private companion object {
        const val MAX_SCREENS = 10
    }
}
