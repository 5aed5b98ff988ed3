/*
 * Runs a single lazily built offline server guarded by this object's monitor, which protects
 * server and startRequested. init must come first: it records root status, wires the observer,
 * admin URL provider and header validator, then loads the script library. startAsync sets the
 * start flag and builds and starts the server on an IO coroutine. stop clears the flag and drops
 * the server, so a later start builds a new one.
 */
package com.melbetix.storyouspay.offlineConn

import android.content.Context
import com.melbetix.httpserver.RestartListener
import com.melbetix.offlinecomm.DataProvider
import com.melbetix.offlinecomm.OfflineCommunication
import com.melbetix.offlinecomm.RequestHeaderValidator
import com.melbetix.storyouspay.connectivity.KeystoreSpecs
import com.melbetix.storyouspay.repositories.AuthRepository
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * The offline server of the master device: serves payment sessions and prints to the other
 * devices of the place over HTTPS with client certificates and forwards other requests to the
 * admin server.
 */
object OfflineServerWrapper {

    private var server: OfflineCommunication? = null
    private var observer: OfflineObserver? = null
    /**
     * Set only by init and read by the headerVerificationRequired setter.
     */
    private var rooted = false
    private var startRequested = false
    private val scope = CoroutineScope(Dispatchers.IO)

    var rateLimitDisabled: Boolean
        get() = !OfflineCommunication.rateLimitEnabled
        set(value) {
            OfflineCommunication.rateLimitEnabled = !value
        }

    /**
     * A rooted device always verifies the request headers, whatever the feature flag says.
     */
    var headerVerificationRequired: Boolean
        get() = OfflineCommunication.headerVerificationRequired
        set(value) {
            // For example, on a rooted device, setting false still stores true.
            OfflineCommunication.headerVerificationRequired = value || rooted
        }

    fun init(
        context: Context,
        deviceConfigRepository: DeviceConfigRepository,
        authRepository: AuthRepository,
        isRooted: Boolean
    ) {
        rooted = isRooted
        // Reassigns the current value so the setter runs again now that rooted is set; it must
        // stay after the line above.
        headerVerificationRequired = headerVerificationRequired
        // Kept here as well, because updatePsUpdateLib does nothing while this is null.
        observer = OfflineObserver(context).also { OfflineCommunication.observer = it }
        OfflineCommunication.dataProvider = object : DataProvider {
            override val adminUrl: String
                get() = deviceConfigRepository.getDefaultEndpoint()?.getHttpAddress(true, "").orEmpty()
        }
        OfflineCommunication.headerValidator = object : RequestHeaderValidator {
            override fun isAuthorizationValid(accessToken: String): Boolean {
                // Without a configured place, every token is refused.
                val placeId = deviceConfigRepository.placeId ?: return false
                // Other devices may work offline with a token they could not refresh.
                return runCatching {
                    // Blocks the calling request thread until verification ends; the token counts
                    // as valid exactly when the call does not throw.
                    runBlocking { authRepository.verifyAccessTokenForPlaceId(accessToken, placeId, true) }
                }.onFailure { Timber.tag(OfflineCommunication.TIMBER_TAG).w(it, "Access token refused") }
                    .isSuccess
            }

            // A null place id never matches.
            override fun isPlaceIdValid(placeId: String?): Boolean =
                placeId != null && placeId == deviceConfigRepository.placeId
        }
        updatePsUpdateLib(context)
    }

    fun startAsync() {
        // Set before launching, so a stop() that runs before the coroutine gets the lock cancels
        // this start.
        synchronized(this) { startRequested = true }
        scope.launch {
            runCatching {
                synchronized(this@OfflineServerWrapper) {
                    // Checked again under the lock because stop() may have cleared the flag in the
                    // meantime.
                    if (!startRequested) return@launch
                    // Reuses a running instance; a new one gets its socket factory and restart
                    // logging before it is stored.
                    val server = server ?: OfflineCommunication().also { communication ->
                        val specs = GlobalContext.get().get<KeystoreSpecs>()
                        communication.setSocketFactory(specs.offlineKeystore, specs.password)
                        communication.serverMonitor().restartListener = object : RestartListener {
                            override fun onRestart() {
                                Timber.tag(OfflineCommunication.TIMBER_TAG).w("Offline server restarts")
                            }
                        }
                        server = communication
                    }
                    // Started while the lock is held, so stop() cannot run between building and
                    // starting.
                    server.start()
                }
            }.onFailure {
                // Failures are only logged; startRequested stays true.
                Timber.tag(OfflineCommunication.TIMBER_TAG).e(it, "Offline server start failed")
            }
        }
    }

    fun stop() {
        synchronized(this) {
            startRequested = false
            server?.stop()
            server = null
        }
    }

    /**
     * Loads the downloaded payment session update library into the server's script engine.
     */
    fun updatePsUpdateLib(context: Context) {
        // Before init there is no observer, so nothing is loaded.
        val observer = observer ?: return
        scope.launch {
            runCatching {
                val library = File(
                    DownloadJsLibraryUseCase.getJSLibPath(context),
                    DownloadJsLibraryUseCase.JS_LIBRARY_FILENAME
                )
                // A missing file is skipped quietly; read errors are logged below.
                if (library.exists()) {
                    observer.onPsUpdateLibraryChanged(library.readText())
                }
            }.onFailure {
                Timber.tag(OfflineCommunication.TIMBER_TAG).e(it, "Payment session update library not loaded")
            }
        }
    }
}
