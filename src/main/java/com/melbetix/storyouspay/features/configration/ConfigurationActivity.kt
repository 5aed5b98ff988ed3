/*
 * Runs the device configuration screen. On start, and when a subscribe deeplink arrives, it tries
 * automatic configuration through ConfigurationViewModel. Depending on the result it falls back to
 * code entry or an onboarding carousel, and on success it starts WaiterActivity and finishes.
 * Compose state in uiState decides which Configuration variant is drawn, while messageId drives an
 * error dialog. autoConfigJob and confirmingSubscription are shared by autoConfig and
 * onSaveInstanceState, so a subscription confirmation cut off by recreation can run again.
 */
package com.melbetix.storyouspay.features.configration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.lifecycle.lifecycleScope
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.components.StoryMessageDialog
import com.melbetix.designcompose.components.StoryTextButton
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import com.melbetix.storyouspay.utils.IntercomManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class ConfigurationActivity : ComponentActivity() {

    /**
     * The view model is scoped to this activity and survives configuration changes, so results are
     * not lost on rotation.
     */
    private val viewModel by viewModels<ConfigurationViewModel>()
    /**
     * Holds the running automatic configuration; autoConfig ignores new requests while it is
     * active, so a deeplink arriving mid-run does not start a second run.
     */
    private var autoConfigJob: Job? = null
    /**
     * Records whether the latest autoConfig run was asked to confirm a subscription;
     * onSaveInstanceState reads it together with autoConfigJob.
     */
    private var confirmingSubscription = false
    /**
     * Read from the intent on every access; it is true only when start was called with isReconfig,
     * which shows the close button and hides the welcome text.
     */
    private val alreadyConfigured
        get() = intent.getBooleanExtra(APP_ALREADY_CONFIGURED, false)
    /**
     * A non-null string resource id shows the message dialog, and confirming resets it to null;
     * dismissing outside the dialog does nothing because onDismissRequest is empty.
     */
    internal val messageId: MutableState<Int?> = mutableStateOf(null)
    /**
     * Starts as LOADING, so the close button stays hidden and back stays blocked until the first
     * result arrives.
     */
    private val uiState = mutableStateOf<ConfigurationUI>(ConfigurationUI.LOADING)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TeyaTheme {
                Surface(Modifier.fillMaxSize()) {
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The close button appears only on reconfiguration and never while a
                        // request is in flight; zIndex keeps it drawn above Configuration, which
                        // shares the Box.
                        if (alreadyConfigured && uiState.value != ConfigurationUI.LOADING) {
                            StoryTextButton(
                                onClick = {
                                    finish()
                                },
                                modifier = Modifier
                                    .padding(
                                        horizontal = MelbetixTheme.dimens.contentHorizontalPadding,
                                        vertical = MelbetixTheme.dimens.contentVerticalPadding
                                    )
                                    .zIndex(1f)
                            ) {
                                Text(text = "X")
                            }
                        }
                        // Retry and code entry route back into autoConfig and manualConfig, so
                        // each user action resets uiState to LOADING before its result picks the
                        // next state.
                        Configuration(
                            ui = uiState.value,
                            showWelcomeText = !alreadyConfigured,
                            codeLength = CODE_LENGTH,
                            onAutoCfgRetry = ::autoConfig,
                            onCodeEntered = ::manualConfig,
                            showOnboardingCarousel = ::showOnboardingCarousel
                        )
                    }
                    messageId.value?.let {
                        Dialog(onDismissRequest = {}) {
                            StoryMessageDialog(
                                headerText = stringResource(R.string.device_configuration),
                                confirmText = stringResource(R.string.understand),
                                message = stringResource(it),
                                onConfirm = { messageId.value = null }
                            )
                        }
                    }
                }
            }
            // Back navigation is blocked until the device is configured or while loading
            if(!alreadyConfigured || uiState.value == ConfigurationUI.LOADING) {
                // The empty handler consumes the back press instead of letting the activity
                // finish.
                BackHandler { }
            }
        }
        // Subscription confirmation runs only on a fresh start, so recreating the activity (for
        // example after rotation) with the same deeplink intent does not confirm it again, unless
        // the recreation cancelled a confirmation that was still running.
        autoConfig(true, savedInstanceState?.getBoolean(CONFIRMING_SUBSCRIPTION) ?: isSubscribeConfirmation(intent))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves true only if a confirming run is still active; a finished run saves false, so
        // onCreate does not fall back to the intent and confirm again.
        outState.putBoolean(CONFIRMING_SUBSCRIPTION, autoConfigJob?.isActive == true && confirmingSubscription)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent for an instance already on top arrives here rather than in onCreate; only a
        // subscribe deeplink starts a confirming autoConfig, and that call is dropped if a run is
        // active.
        if (isSubscribeConfirmation(intent)) {
            Timber.i("Auto config from deeplink")
            autoConfig(true, true)
        }
    }

    private fun isSubscribeConfirmation(intent: Intent) = intent.run {
        // Matches a VIEW intent whose scheme and host are melbetix-configuration and subscribe;
        // any path or query is not checked.
        action == Intent.ACTION_VIEW && data?.host == SUBSCRIBE_HOST && scheme == SUBSCRIBE_SCHEME
    }

    internal fun showOnboardingCarousel() {
        // LOADING covers the moment the Intercom carousel opens; after two seconds the state
        // switches to CAROUSEL_RETRY.
        uiState.value = ConfigurationUI.LOADING
        IntercomManager.showSubscribeCarousel(this)
        CoroutineScope(Dispatchers.Main).launch {
            delay(2.seconds)
            uiState.value = ConfigurationUI.CAROUSEL_RETRY
        }
    }

    internal fun autoConfig(isProduction: Boolean, confirmSubscription: Boolean) {
        // A call made while a job is active returns without touching uiState or
        // confirmingSubscription.
        if (autoConfigJob?.isActive == true) return
        uiState.value = ConfigurationUI.LOADING
        confirmingSubscription = confirmSubscription
        autoConfigJob = lifecycleScope.launch {
            // MissingSubscription hands over to the carousel, ConnectionFailed picks the retry
            // state matching whether a subscription was being confirmed, and ConfigNotFound falls
            // back to entering a code.
            when (viewModel.autoConfigure(isProduction, confirmSubscription)) {
                is ConfigurationViewModel.ConfigResult.MissingSubscription -> {
                    showOnboardingCarousel()
                }
                is ConfigurationViewModel.ConfigResult.ConnectionFailed -> {
                    if (confirmSubscription) {
                        uiState.value = ConfigurationUI.AUTO_CONFIG_RETRY_SUB
                    } else
                        uiState.value = ConfigurationUI.AUTO_CONFIG_RETRY
                }
                is ConfigurationViewModel.ConfigResult.ConfigNotFound -> {
                    uiState.value = ConfigurationUI.MANUAL_CONFIG
                }
                is ConfigurationViewModel.ConfigResult.Success -> onConfigurationSuccess()
            }
        }
    }

    internal fun manualConfig(isProduction: Boolean, code: String) {
        uiState.value = ConfigurationUI.LOADING
        // Each failure sets a dialog message and returns to MANUAL_CONFIG so the code can be
        // entered again; MissingSubscription and ConfigNotFound share one message.
        CoroutineScope(Dispatchers.Main).launch {
            when (viewModel.codeConfigure(code, isProduction)) {
                is ConfigurationViewModel.ConfigResult.ConnectionFailed -> {
                    messageId.value = R.string.config_no_connection
                    uiState.value = ConfigurationUI.MANUAL_CONFIG
                }
                is ConfigurationViewModel.ConfigResult.MissingSubscription,
                is ConfigurationViewModel.ConfigResult.ConfigNotFound -> {
                    messageId.value = R.string.connection_not_set
                    uiState.value = ConfigurationUI.MANUAL_CONFIG
                }
                is ConfigurationViewModel.ConfigResult.Success -> onConfigurationSuccess()
            }
        }
    }

    /**
     * The view model's navigateToLogin runs before WaiterActivity starts, then this activity
     * finishes so back does not return to it.
     */
    private fun onConfigurationSuccess() {
        viewModel.navigateToLogin()
        WaiterActivity.start(this)
        finish()
    }

    companion object {
        const val APP_ALREADY_CONFIGURED = "alreadyConfigured"
        const val MASTER = "MASTER"
        const val TEST = "TEST"
        const val CODE_LENGTH = 4
        const val SUBSCRIBE_SCHEME = "melbetix-configuration"
        const val SUBSCRIBE_HOST = "subscribe"
        /**
         * Bundle key written in onSaveInstanceState and read in onCreate.
         */
        private const val CONFIRMING_SUBSCRIPTION = "confirmingSubscription"

        @JvmStatic
        fun start(context: Context, isReconfig: Boolean = false) {
            val intent = Intent(context, ConfigurationActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (isReconfig) {
                    putExtra(APP_ALREADY_CONFIGURED, true)
                }
            }
            context.startActivity(intent)
        }
    }
}
