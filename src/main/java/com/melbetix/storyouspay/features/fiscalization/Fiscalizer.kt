/*
 * Keeps one process-wide Fiscalizer, built from the provider the device features call for and
 * started with the stored FiscalConfig. A Mutex serialises builds, and a volatile field caches the
 * result. Each successful build restarts the PostFiscalizeTask and re-registers a connection
 * observer that sends offline documents on reconnect. A null config tears this down. The
 * suspending, blocking and callback lookups all go through availableFiscalizer.
 */
package com.melbetix.storyouspay.features.fiscalization

import android.content.Context

import androidx.lifecycle.Observer

import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.DefaultFeaturesProvider
import com.melbetix.storyouspay.features.FiscalizationProvider
import com.melbetix.storyouspay.features.daldenor.DaldenorFiscalizer
import com.melbetix.storyouspay.features.zentadex.ZentadexUtils
import com.melbetix.storyouspay.firebase.CrashlyticsUtil
import com.melbetix.storyouspay.scheduling.MelbetixScheduler
import com.melbetix.storyouspay.scheduling.tasks.PostFiscalizeTask

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

/**
 * Pairs the config the provider was started with and the provider itself, forwarding
 * FiscalizationProvider calls to it by Kotlin delegation.
 */
class Fiscalizer(val config: FiscalConfig, delegate: FiscalizationProvider) :
    FiscalizationProvider by delegate

/**
 * Taken by buildFiscalizerAsync and by the slow path of availableFiscalizer, so those builds never
 * overlap. buildFiscalizer does not lock by itself.
 */
private val mutex = Mutex()
/**
 * Volatile so the unlocked fast-path read in availableFiscalizer sees an instance written on
 * another thread.
 */
@Volatile
private var instance: Fiscalizer? = null
/**
 * Task from the last successful build; it is stopped at the start of every build so an old task
 * does not keep running.
 */
private var postFiscalizeTask: PostFiscalizeTask? = null

// Sends pending offline documents once the connection is back.
internal val connectionStateObserver = Observer<ConnectionStatus> { conn ->
    instance?.takeIf { conn == ConnectionStatus.CONNECTED }
        ?.sendOfflineDocuments()
}

/**
 * Order matters: the Slovak check comes first and wins when both features are on. With neither,
 * error throws IllegalStateException, which buildFiscalizer logs and rethrows.
 */
private fun buildFiscalizationProvider(ctx: Context): FiscalizationProvider {
    val features = DefaultFeaturesProvider(ctx)
    return when {
        features.isSlovakianFiscalizationRequired() -> {
            ctx.repProvider.location.startTracking(ctx)
            DaldenorFiscalizer()
        }

        features.isCroatianFiscalizationEnabled() -> {
            ZentadexUtils(ctx.repProvider.billsRepository)
        }

        else -> error("No fiscalization provider suitable")
    }
}

/**
 * Persists the config, null included, before anything else, so a later availableFiscalizer can
 * rebuild from it.
 */
private fun configFiscalizer(ctx: Context, config: FiscalConfig?) {
    ctx.repProvider.deviceConfig.fiscalConfig = config
}

/**
 * Observer changes are moved to the main context, or the injected one, because LiveData observers
 * must be added and removed on the main thread.
 */
suspend fun buildFiscalizer(
    ctx: Context,
    config: FiscalConfig?,
    mainCoroutineContext: CoroutineContext? = null
): Fiscalizer? = coroutineScope {
    configFiscalizer(ctx, config)

    postFiscalizeTask?.let(MelbetixScheduler::stop)

    // A null config means teardown: the cache is cleared, the observer removed and null returned.
    if (config == null) {
        instance = null
        with(ctx.repProvider.appState.connectionStateLive) {
            withContext(mainCoroutineContext ?: getProvider().main) {
                removeObserver(connectionStateObserver)
            }
        }
        instance
    } else {
        runCatching {
            val provider = buildFiscalizationProvider(ctx)
            Timber.i("Fiscalization startup of $provider")
            // If startup throws, no Fiscalizer is created and onFailure clears the cached
            // instance.
            provider.startup(ctx, config)
            Fiscalizer(config, provider)
        }.onSuccess {
            instance = it
            postFiscalizeTask = PostFiscalizeTask(it).also(MelbetixScheduler::run)
            with(ctx.repProvider.appState.connectionStateLive) {
                withContext(mainCoroutineContext ?: getProvider().main) {
                    // Removing before adding keeps exactly one registration across repeated
                    // builds.
                    removeObserver(connectionStateObserver)
                    observeForever(connectionStateObserver)
                }
            }
            Timber.i("Fiscalization successfully configured")
        }.onFailure {
            instance = null
            // Cancellation is not reported as a crash but is still rethrown by getOrThrow, so the
            // coroutine cancels normally.
            if (it !is CancellationException) {
                Timber.e(it, "Failed to init fiscalization")
                CrashlyticsUtil.logException(it)
            }
        }.getOrThrow()
    }
}

/**
 * Fire-and-forget build on a fresh Default-dispatcher scope. Failures are only logged.
 */
fun buildFiscalizerAsync(ctx: Context, config: FiscalConfig?) {
    CoroutineScope(Dispatchers.Default).launch {
        mutex.withLock {
            runCatching { buildFiscalizer(ctx, config) }
                .onFailure { Timber.e(it, "Fiscalizer build failed.") }
        }
    }
}

suspend fun availableFiscalizer(
    ctx: Context,
    mainCoroutineContext: CoroutineContext? = null
): Fiscalizer? = withContext(Dispatchers.Default) {
    with(DefaultFeaturesProvider(ctx)) {
        when {
            // With neither feature on, returns null without touching the cache.
            !isSlovakianFiscalizationRequired() && !isCroatianFiscalizationEnabled() -> null
            else -> instance ?: mutex.withLock {
                instance ?: run {
                    val fiscalConfig = ctx.repProvider.deviceConfig.fiscalConfig
                    buildFiscalizer(ctx, fiscalConfig, mainCoroutineContext)
                }
            } ?: error("Fiscalizer is required but not available.")
        }
    }
}

/**
 * Blocks the calling thread until lookup finishes. Any exception, including the
 * required-but-missing error, is returned inside Result.
 */
fun availableFiscalizerBlockingCatching(ctx: Context): Result<Fiscalizer?> = runCatching {
    runBlocking { availableFiscalizer(ctx) }
}

/**
 * block runs on the main thread. On success it gets the fiscalizer, possibly null, and a null
 * throwable. On failure it gets null and the exception.
 */
fun withAvailableFiscalizer(ctx: Context, block: (Fiscalizer?, Throwable?) -> Unit) {
    val scope = MainScope()
    scope.launch {
        val result = runCatching {
            withContext(Dispatchers.Default) { availableFiscalizer(ctx) }
        }

        block(result.getOrNull(), result.exceptionOrNull())
    }
}
