package com.melbetix.weblogin.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.melbetix.weblogin.MelbetixLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Passive activity that handles finished authentication flow and processes the authentication code from the web login.
 */
internal class LinkHandlerActivity : ComponentActivity() {
    private val viewModel: AuthViewModel by viewModels()
    private val navigationState = mutableStateOf<String?>(null)

    private var authJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val navigation = remember { navigationState }
            val controller = rememberNavController()
            // Cancelling first keeps a late exchange success from reporting a second result after
            // this null one.
            LinkHandlerScreen(controller, viewModel.showLoginText, { authJob?.cancel(); finish(); MelbetixLogin.onAuthProcessed(null) }) {
                finish()
                MelbetixLogin.onAuthProcessed(null)
            }
            navigation.value?.also {
                controller.navigate(it)
            }
        }

        // This scope ends when the activity is destroyed; the first screen callback cancels the
        // job too. The exchange itself runs once in the view model, which an activity recreated
        // meanwhile (e.g. on a rotation) shares and awaits here again.
        authJob = lifecycleScope.launch(Dispatchers.Main.immediate) {
            runCatching {
                viewModel.exchangeOnce(intent?.data).await()
            }.onSuccess {
                // Throws if the job was cancelled, so the result is not reported after the close
                // callback.
                ensureActive()
                finish()
                MelbetixLogin.onAuthProcessed(it)
            }.onFailure {
                Timber.tag("MelbetixLogin").e(it, "Failed to process auth result")
                // Any other failure, including a missing intent data URI, shows the server error
                // screen.
                navigationState.value =
                    if (it is ExchangeTokenException.ConnectionError) "login-error-connection" else "login-error-server"
            }
        }
    }
}
