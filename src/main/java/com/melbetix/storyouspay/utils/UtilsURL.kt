/*
 * Gives a URL an http or https scheme and opens it with an ACTION_VIEW intent. The intent is
 * started only when some activity resolves it.
 */
package com.melbetix.storyouspay.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object UtilsURL {
    fun makeURL(url: String): String {
        return when {
            url.startsWith("http://") -> url
            url.startsWith("https://") -> url
            else -> "http://$url"
        }
    }

    @JvmStatic
    fun sendOpenURLIntent(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(makeURL(url)))
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }
}
