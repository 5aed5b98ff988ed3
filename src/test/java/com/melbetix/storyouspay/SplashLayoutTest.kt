/*
 * Inflates the splash layout through its view binding in a context that carries the manifest's app
 * theme, showing that the built resources and the theme resolve together.
 */
package com.melbetix.storyouspay

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.melbetix.storyouspay.databinding.ActivitySplashBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The aapt-built resources: the splash layout inflates under the manifest's app theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashLayoutTest {

    @Test
    fun splashLayoutInflatesUnderAppTheme() {
        val app = RuntimeEnvironment.getApplication()
        val theme = app.applicationInfo.theme
        // 0 means the manifest sets no theme, and the wrapper would then have none to apply.
        assertNotEquals("manifest gives the application a theme", 0, theme)

        val binding = ActivitySplashBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, theme)))

        assertEquals(View.GONE, binding.rootedDeviceWarning.visibility)
        // The generated R id has to match the id found by name.
        assertEquals(R.layout.activity_splash, app.resources.getIdentifier("activity_splash", "layout", app.packageName))
    }
}
