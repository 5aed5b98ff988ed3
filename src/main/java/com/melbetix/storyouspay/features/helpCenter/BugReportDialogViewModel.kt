/*
 * Backs the bug report dialog by taking the log container from the data service and building a
 * SupportHandler from the auth and place info repositories. sendBugReport runs the upload in a
 * coroutine on the scope delegated to CoroutineProviderScope and turns its boolean result into
 * exactly one of two callbacks. Starting a conversation is forwarded unchanged to the
 * SupportHandler.
 */
package com.melbetix.storyouspay.features.helpCenter

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.support.SupportHandler
import com.melbetix.storyouspay.services.containers.LogContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BugReportDialogViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope by CoroutineProviderScope() {

    private val logContainer: LogContainer = application.getDataService().logContainer
    private val supportHandler =
        SupportHandler(application.getRepProvider().auth, application.getRepProvider().placeInfo)

    /**
     * Returns the launched Job. If it is cancelled before the send finishes, neither callback
     * runs.
     */
    fun sendBugReport(onSuccess: () -> Unit, onFailure: () -> Unit): Job = launch {
        val success = logContainer.sendBugReport()
        if (success) {
            onSuccess()
        } else {
            onFailure()
        }
    }

    fun handleConversationStart(context: Context, onSuccess: () -> Unit, onFailure: (errorId: Int) -> Unit) {
        supportHandler.handleConversationStart(context, onSuccess, onFailure)
    }
}
