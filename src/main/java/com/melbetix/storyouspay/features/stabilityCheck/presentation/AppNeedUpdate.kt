/*
 * Localized app-version failure: the description shows the given version, and a click installs the
 * supplied update.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.update.AppUpdater
import com.melbetix.storyouspay.features.update.NewUpdate

class AppNeedUpdate(context: Context, version: String, private val update: NewUpdate?) :
    SimpleCheckErrorLocalized(R.string.check_failure_app_need_update, context) {

    override val description = context.getString(R.string.current_version, version)

    /**
     * Installation runs only when the clicked context is an AppCompatActivity and an update
     * exists; in any other case the click does nothing.
     */
    override val onClick: (Context) -> Unit = { context: Context ->
        if (context is AppCompatActivity && update != null) {
            AppUpdater.startAppInstall(context, update)
        }
    }

}
