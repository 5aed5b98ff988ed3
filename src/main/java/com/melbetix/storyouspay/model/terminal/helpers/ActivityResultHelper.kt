/*
 * Routes a transaction activity result. When ActivityResult has observers, the result is delivered
 * to them at once. Otherwise it is stored through the configured terminal's helper on the IO
 * dispatcher, and a payment resume is attempted. The app-state resumeInProgress flag is raised
 * before either path and is then lowered or set by the outcome.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.app.Activity
import android.content.Intent

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.commonutils.terminal.ActivityResult
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

object ActivityResultHelper : CoroutineScope by CoroutineProviderScope() {

    fun process(activity: Activity, requestCode: Int, resultCode: Int, data: Intent) {
        getRepProvider(activity).appState.resumeInProgress = true
        if(ActivityResult.observers.isNotEmpty()) {
            Timber.i("Delivering transaction result reqC:$requestCode, resC:$resultCode")
            ActivityResult.onActivityResult(activity, requestCode, resultCode, data)
            getRepProvider(activity).appState.resumeInProgress = false
        } else {
            // Storage and resume run in a coroutine on the object's own scope, so process returns
            // before they finish.
            launch(getProvider().IO) {
                Timber.i("Storing transaction result reqC:$requestCode, resC:$resultCode")
                getRepProvider(activity).deviceConfig.getTerminal().helper.storeActivityResult(activity, requestCode, resultCode, data)
                getDataService(activity).paymentExecutionContainer.tryResumingPayment {
                    // The flag takes whatever value tryResumingPayment reports rather than being
                    // cleared unconditionally.
                    getRepProvider(activity).appState.resumeInProgress = it
                }
            }
        }
    }
}
