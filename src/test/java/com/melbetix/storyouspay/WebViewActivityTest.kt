package com.melbetix.storyouspay

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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
import java.util.Locale

/**
 * The deep link melbetix-webview://view?url=...: the manifest routes it to WebViewActivity, which
 * fills the placeholders and loads the url if its host is whitelisted, else closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManualStartupApp::class)
class WebViewActivityTest {

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse("melbetix-webview://view?url=" + Uri.encode(url)))
        .addCategory(Intent.CATEGORY_BROWSABLE)

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun deepLinkOpensWhitelistedUrlWithFilledPlaceholders() {
        val app = RuntimeEnvironment.getApplication()
        val intent = link("https://help.brand-a.example/pos?person=%PERSON_ID%&lang=%LANGUAGE%")
        val resolved = app.packageManager.resolveActivity(intent, 0)
        assertEquals(WebViewActivity::class.java.name, resolved?.activityInfo?.name)

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = findWebView(activity.window.decorView)
        assertNotNull("the activity shows a web view", webView)
        // Nobody is logged in: the person id is empty.
        assertEquals(
            "https://help.brand-a.example/pos?person=&lang=${Locale.getDefault().toLanguageTag()}",
            shadowOf(webView).lastLoadedUrl
        )

        // A host outside the whitelist is not loaded: the activity closes.
        val foreign = Robolectric.buildActivity(WebViewActivity::class.java, link("https://example.org/")).setup().get()
        assertTrue(foreign.isFinishing)
    }
}
