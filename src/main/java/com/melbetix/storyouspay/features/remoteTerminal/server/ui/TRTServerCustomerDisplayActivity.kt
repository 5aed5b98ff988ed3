/*
 * Shows a full-screen customer display for a CustomerDisplayDataRequest that arrives as JSON in an
 * intent extra. start serializes the request and launches this activity single-top, so a running
 * instance receives onNewIntent instead of a new copy being created. onCreate and onNewIntent both
 * decode the extra through getRequest. The decoded request is held in a Compose MutableState, so
 * assigning a new value in onNewIntent redraws CustomerDisplayScreen without recreating the
 * activity.
 */
package com.melbetix.storyouspay.features.remoteTerminal.server.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.reflect.TypeToken
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.httpserver.remoteterminal.CustomerDisplayDataRequest
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.extensions.hideSystemUI
import com.melbetix.storyouspay.features.remoteTerminal.server.ui.compose.CustomerDisplayScreen
import com.melbetix.storyouspay.lifecycle.ActivityAliveCallback
import com.melbetix.storyouspay.managers.PayOptions

class TRTServerCustomerDisplayActivity: ComponentActivity() {

    private lateinit var requestState: MutableState<CustomerDisplayDataRequest>

    companion object {
        fun start(ctx: Context, request: CustomerDisplayDataRequest) {
            // The launch is skipped entirely when ActivityAliveCallback reports that no activity
            // is started.
            if (!ActivityAliveCallback.isAnyActivityStarted()) return

            val intent = Intent(ctx, TRTServerCustomerDisplayActivity::class.java)
            intent.putExtra(EXTRA_DATA, request.toJson())
            // SINGLE_TOP routes repeat launches to onNewIntent, and NO_HISTORY keeps the display
            // off the back stack once the user leaves it.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(intent)
        }
        private const val EXTRA_DATA = "data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or undecodable extra finishes the activity before any content is set, so
        // requestState stays uninitialized in that case.
        val request = intent?.let(::getRequest) ?: run {
            finish()
            return
        }
        requestState = mutableStateOf(
            request
        )
        setContent {
            MelbetixLightTheme {
                CustomerDisplayScreen(
                    request = requestState,
                    quantityFormat = PayOptions.formatter
                )
            }
        }
        actionBar?.hide()
        window.run {
            hideSystemUI()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val request = intent?.let(::getRequest)
        // A request that does not decode is ignored, and the screen keeps showing the previous
        // one.
        if (::requestState.isInitialized && request != null) {
            requestState.value = request
        }
    }

    /**
     * Returns null when the intent has no extras or holds no string under EXTRA_DATA.
     */
    private fun getRequest(intent: Intent): CustomerDisplayDataRequest? {
        return intent.extras?.getString(EXTRA_DATA)?.fromJson(object :
            TypeToken<CustomerDisplayDataRequest>() {})
    }
}
