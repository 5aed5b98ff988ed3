/*
 * Splash screen that either shows a rooted-device warning or follows startup progress from the
 * view model. Progress is collected only while the lifecycle is at least STARTED. Loading values
 * animate the progress bar. Success applies configuration from the launching intent and then opens
 * the waiter screen if the app is configured, otherwise the configuration screen. Failure shows a
 * toast. The activity finishes after either result.
 */
package com.melbetix.storyouspay

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.storyouspay.databinding.ActivitySplashBinding
import com.melbetix.storyouspay.extensions.setImmersive
import com.melbetix.storyouspay.features.configration.ConfigurationActivity
import com.melbetix.storyouspay.firebase.FirebaseAnalyticsManager
import com.melbetix.storyouspay.startup.StartupProgress
import com.melbetix.storyouspay.viewModel.newModel.SplashViewModel

import kotlinx.coroutines.launch

/**
 * Splash screen and initialization logic.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModels()
    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setImmersive()

        // The extra is compared with true, so a missing or false extra takes the normal startup
        // path; a rooted launch never collects progress and stays on the warning.
        if (intent.extras?.get(EXTRA_ROOTED) == true) {
            onRooted()
        } else {
            lifecycleScope.launch {
                viewModel.initProgress
                    .flowWithLifecycle(lifecycle)
                    .collect { onInitResult(it) }
            }
        }
    }

    private fun onRooted() {
        binding.progressBar.visibility = View.GONE
        binding.rootedDeviceWarning.visibility = View.VISIBLE
        FirebaseAnalyticsManager.logRooted()
    }

    private fun onInitResult(result: StartupProgress) {
        when (result) {
            is StartupProgress.Loading -> {
                // Animates from the bar's current value to the reported percentage over 500 ms,
                // e.g. 40 to 70. A later Loading value starts a new animator from wherever the bar
                // is at that moment.
                ObjectAnimator.ofInt(
                    binding.progressBar,
                    "progress",
                    binding.progressBar.progress,
                    result.percentage
                ).setDuration(ANIMATION_DURATION).start()
            }

            is StartupProgress.Failed -> onInitError()
            is StartupProgress.Success -> onInitSuccess()
        }
    }

    private fun onInitError() {
        Toaster.showShort(this@SplashActivity, getString(R.string.error_app_unable_to_start))
        finish()
    }

    private fun onInitSuccess() {
        // Runs before isConfigured, so the check sees any configuration taken from the launching
        // intent.
        viewModel.setConfigFromIntent(intent)
        if (viewModel.isConfigured()) {
            WaiterActivity.start(this)
        } else {
            ConfigurationActivity.start(this)
        }
        finish()
    }

    companion object {
        private const val EXTRA_ROOTED = "rooted"
        private const val ANIMATION_DURATION = 500L

        /**
         * Starts the splash in a new, cleared task, which removes any existing activities in that
         * task; NO_HISTORY keeps the splash off the back stack once it is left.
         */
        fun start(context: Context, isRooted: Boolean) {
            val intent = Intent(context, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                putExtra(EXTRA_ROOTED, isRooted)
            }
            context.startActivity(intent)
        }
    }
}
