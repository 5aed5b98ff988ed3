/*
 * Shows a one-button Material alert in its own activity, so a message can be displayed from any
 * Context. start puts the title resource, the message and an optional theme into an Intent and
 * logs the message. onCreate reads these back, applies the theme when it is positive and shows the
 * dialog. The activity finishes when the continue button is pressed.
 */
package com.melbetix.daldenor_ui.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melbetix.daldenor_ui.R
import com.melbetix.daldenor_ui.TIMBER_TAG
import timber.log.Timber

class DialogActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TITLE_RESID = "titleResId"
        const val EXTRA_MESSAGE = "message"
        const val THEME_RESID = "themeResId"

        fun start(
            context: Context,
            @StringRes titleResId: Int,
            message: String,
            @StyleRes themeResId: Int = 0
        ) {
            Timber.tag(TIMBER_TAG).i("Showing dialog activity with message: $message")
            context.startActivity(Intent(context, DialogActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // NEW_TASK lets callers start the activity from a Context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_TITLE_RESID, titleResId)
                putExtra(EXTRA_MESSAGE, message)
                putExtra(THEME_RESID, themeResId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeResId = intent.getIntExtra(THEME_RESID, 0)
        // The default 0 means no theme was given. Only positive ids are applied, otherwise the
        // activity keeps its declared theme.
        if(themeResId > 0) {
            setTheme(themeResId)
        }
        val titleResId = intent.getIntExtra(EXTRA_TITLE_RESID, 0)
        val message = intent.getStringExtra(EXTRA_MESSAGE)
        // Exceptions from building or showing the dialog are caught and logged together with the
        // message instead of propagating out of onCreate.
        runCatching {
            // The dialog is not cancelable, so the neutral button is the only way to close it and
            // finish the activity.
            MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(titleResId)
                .setMessage(message)
                .setNeutralButton(R.string.button_continue) { _, _ ->
                    finish()
                }
                .show()
        }.onFailure {
            Timber.tag(TIMBER_TAG).e(it, "Error opening dialog: $message")
        }

    }
}
