package com.melbetix.storyouspay.features.permissions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.PermissionsHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Asks the user for runtime permissions through the started activity's launcher that
 * [PermissionActivityCallback] keeps, after telling why ([requestExplanation]). A required
 * permission's explanation can't be dismissed.
 */
class RequestPermissionUseCase : KoinComponent {

    private val activityCallback: PermissionActivityCallback by inject()

    operator fun invoke(
        ctx: Context,
        requestExplanation: Int,
        permissions: Array<String>,
        required: Boolean = false,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    ) {
        if (PermissionsHelper.arePermissionsGranted(ctx, permissions)) {
            onGranted()
            return
        }
        // Without a started activity nothing can ask; the request is dropped (not a denial,
        // which a required request would repeat at once).
        val (activity, launcher) = activityCallback.getActivityLauncher() ?: run {
            Timber.w("No activity to request ${permissions.joinToString()}")
            return
        }
        val listener = object : PermissionActivityCallback.PermissionListener {
            override fun granted() {
                activityCallback.removeResultListener(this)
                onGranted()
            }

            override fun declined() {
                activityCallback.removeResultListener(this)
                onDenied()
            }
        }
        // Callers may ask from a worker thread (terminal discovery); the dialog is shown on the main thread.
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setMessage(requestExplanation)
                .setCancelable(!required)
                .setOnCancelListener { onDenied() }
                .setPositiveButton(R.string.ok) { _, _ ->
                    activityCallback.addResultListener(listener)
                    launcher.launch(permissions)
                }
                .apply {
                    if (!required) setNegativeButton(R.string.cancel) { _, _ -> onDenied() }
                }
                .show()
        }
    }
}
