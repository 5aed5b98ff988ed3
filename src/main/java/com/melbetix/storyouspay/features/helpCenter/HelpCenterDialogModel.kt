/*
 * Backs a help-center dialog. It exposes update progress, device info and unsynced-operation
 * counts from the injected repository provider, and it launches, downloads or installs two helper
 * packages. Each install flow reports through a LiveData of Result<Unit>: first loading, then
 * loading with progress while a download runs, and finally either success just before the
 * installer starts or an error whose code is MESSAGE_CANT_DOWNLOAD. An apk already in
 * DownloadFileUseCase.downloadDir is reused unless forceDownload is set. The browser download URL
 * and the required browser major version both depend on TabletInfo.isEloDevice, so the two stay
 * matched.
 */
package com.melbetix.storyouspay.features.helpCenter

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.DownloadFileUseCase
import com.melbetix.storyouspay.api.ExternalApiService
import com.melbetix.storyouspay.api.model.ErrorResponse
import com.melbetix.storyouspay.extensions.Result
import com.melbetix.storyouspay.features.support.SupportHandler
import com.melbetix.storyouspay.features.update.AppUpdater
import com.melbetix.storyouspay.features.update.UpdateState
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.utils.TabletInfo
import com.melbetix.storyouspay.utils.networking.isConnectedViaMobile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class HelpCenterDialogModel(application: Application) : AndroidViewModel(application), KoinComponent {
    internal val repProvider: IRepositoryProvider by inject()

    /**
     * Built while the view model is being constructed, so the lazily injected repProvider is
     * resolved at that moment.
     */
    private val supportHandler =
            SupportHandler(repProvider.auth, repProvider.placeInfo)

    internal val installTeamviewerLive = MutableLiveData<Result<Unit>>()

    /**
     * Application context is used.
     */
    private val context: Application
        get() = getApplication()

    /**
     * Each read wraps the flow in a new LiveData, so an observer should keep the instance it got
     * instead of reading the property again.
     */
    val updateProgress: LiveData<UpdateState>
        get() = repProvider.update.updateProgressFlow.asLiveData()

    fun checkAppUpdates(userRequested: Boolean) {
        repProvider.update.checkUpdateAsync(userRequested)
    }

    fun isConnectedViaMobile(): Boolean =
            context.isConnectedViaMobile()

    val device: Device?
        get() = repProvider.deviceConfig.device

    /**
     * Starts TeamViewer app. If app is not installed it will try to run downloaded .apk
     * Otherwise it will download .apk from server and start installation process
     * @param forceDownload indicate if download should be forced, even though previous version
     *                      of apk file already exists in downloads directory
     */
    fun startTeamviewer(forceDownload: Boolean) {
        //team viewer is already installed
        if (!forceDownload && isAppInstalled(TEAMVIEWER_PACKAGE_NAME)) {
            // Reached only when forceDownload is false and the package lookup succeeded; a forced
            // call always takes the download/install path, even when the package is installed.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(TEAMVIEWER_PACKAGE_NAME)
            context.startActivity(launchIntent)
        }
        else {
            // Uses setValue, so startTeamviewer must be called on the main thread; later updates
            // use postValue because they can come from the IO coroutine.
            installTeamviewerLive.value = Result.loading()
            // takeIf yields null when the file is missing or forceDownload is true, so a forced
            // call with an existing file still downloads a fresh copy over the same file name.
            val file = File(DownloadFileUseCase.downloadDir, TEAMVIEWER_FILE_NAME)
                .takeIf { it.exists() && !forceDownload }
            if (file != null) {
                installTeamviewerLive.postValue(Result.success())
                AppUpdater.startAppInstall(context, file.absolutePath)
            } else {
                // The download runs in a standalone scope on the IO dispatcher, not in
                // viewModelScope.
                CoroutineScope(Dispatchers.IO).launch {
                    val res = DownloadFileUseCase(
                        networkService = {
                            ApiProvider.instance.get(ExternalApiService::class).invoke()
                                .downloadFile(
                                    TEAMVIEWER_APK_URL
                                )
                        }
                    ).invoke(fileName = TEAMVIEWER_FILE_NAME)
                        .onEach {
                            // Only InProgress states are forwarded as progress; last() then
                            // suspends until the flow completes and returns its final state.
                            if (it is DownloadFileUseCase.DownloadState.InProgress) {
                                installTeamviewerLive.postValue(Result.loading(it.progress))
                            }
                        }
                        .last()
                    // Any final state other than Success is reported as the same generic download
                    // error.
                    if (res is DownloadFileUseCase.DownloadState.Success) {
                        installTeamviewerLive.postValue(Result.success())
                        AppUpdater.startAppInstall(context, res.path)
                    } else {
                        installTeamviewerLive.postValue(
                            Result.error(
                                ErrorResponse.UNKNOWN_ERROR.copy(
                                    code = MESSAGE_CANT_DOWNLOAD
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Downloads chrome and starts installation process
     * @param forceDownload indicate if download should be forced, even though previous version
     *                      of apk file already exists in downloads directory
     */
    fun downloadChrome(forceDownload: Boolean) {
        // Same reuse, progress and error handling as the remote-support path, but reported through
        // the companion-held installChromeLive.
        installChromeLive.value = Result.loading()
        // Each URL's file name carries the major version that the matching minimum in
        // isChromeVersionAtLeast(Context) requires: 90 when isEloDevice is true, 94 otherwise.
        val url = if (TabletInfo.isEloDevice) CHROME_90_APK_URL else CHROME_94_APK_URL
        val file = File(DownloadFileUseCase.downloadDir, CHROME_FILE_NAME)
            .takeIf { it.exists() && !forceDownload }
        if (file != null) {
            installChromeLive.postValue(Result.success())
            AppUpdater.startAppInstall(context, file.absolutePath)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val res = DownloadFileUseCase(
                    networkService = {
                        ApiProvider.instance.get(ExternalApiService::class).invoke().downloadFile(url)
                    }
                ).invoke(fileName = CHROME_FILE_NAME)
                    .onEach {
                        if (it is DownloadFileUseCase.DownloadState.InProgress) {
                            installChromeLive.postValue(Result.loading(it.progress))
                        }
                    }
                    .last()
                if (res is DownloadFileUseCase.DownloadState.Success) {
                    installChromeLive.postValue(Result.success())
                    AppUpdater.startAppInstall(context, res.path)
                } else {
                    installChromeLive.postValue(
                        Result.error(
                            ErrorResponse.UNKNOWN_ERROR.copy(
                                code = MESSAGE_CANT_DOWNLOAD
                            )
                        )
                    )
                }
            }
        }
    }

    fun isChromeVersionAtLeast(ctx: Context): Boolean {
        // Picks the required major version from the same isEloDevice flag that downloadChrome uses
        // to choose its URL.
        val requiredVersion = if (TabletInfo.isEloDevice) MIN_CHROME_VERSION_90 else MIN_CHROME_VERSION_94
        return isChromeVersionAtLeast(ctx, requiredVersion)
    }

    /**
     * Check if chrome is at least in version defined by parameter
     * @param minVersion minimal version. Only version numbers before first dot are checked
     * @return true if chrome is newer or equal to [minVersion]. Otherwise false
     */
    private fun isChromeVersionAtLeast(
        ctx: Context,
        minVersion: Int
    ): Boolean {
        // Takes the major version from versionName, e.g. "95.1.2" splits to "95". A missing
        // package, a null versionName or a non-numeric prefix throws inside runCatching, and the
        // result becomes 0.
        val version = runCatching {
            val chromeVersionFull = ctx.packageManager
                .getPackageInfo(CHROME_PACKAGE_NAME, PackageManager.GET_ACTIVITIES)
                .versionName!!
            chromeVersionFull.split(".")
                .firstOrNull()?.toInt() ?: 0
        }.onFailure { Timber.w(it, "Chrome version check failed") }
            .getOrDefault(0)
        // Example: an installed 95 against a required 94 returns true, while the 0 from a failed
        // lookup returns false for any positive minimum.
        return version >= minVersion
    }


    /**
     * Check if application with given uri is already installed
     * @param uri package name to check
     * @return true if application is installed
     */
    @Suppress("TooGenericExceptionCaught")
    private fun isAppInstalled(uri: String): Boolean {
        // getPackageInfo throws for an absent package, so the call succeeding is taken as proof
        // that the package is installed.
        return runCatching {
            context.packageManager
                .getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        }.onFailure { Timber.w("Package name ${it.message} not found", it) }
            .isSuccess
    }

    val teamviewerInstallLive: LiveData<Result<Unit>>
        get() = installTeamviewerLive

    /**
     * A successful start needs no action here; only failures reach the caller, as an Int code.
     */
    fun handleConversationStart(
        ctx: Context,
        onFailure: (Int) -> Unit
    ) {
        supportHandler.handleConversationStart(
            ctx,
            onSuccess = {

            },
            onFailure = onFailure
        )
    }

    /**
     * viewModelScope runs on the main dispatcher, so the callback is invoked on the main thread
     * with the raw count of unsynced operations.
     */
    fun deviceIsSynced(callback: (Int) -> Unit) {
        viewModelScope.launch {
            val unsentOrders = repProvider.appState.getUnsyncOperationsCount()
            callback(unsentOrders)
        }
    }

    companion object {
        /**
         * Int codes for the UI; MESSAGE_CANT_DOWNLOAD is the one both download paths put into
         * ErrorResponse.code.
         */
        const val MESSAGE_UNKNOWN_ERROR = -1
        const val MESSAGE_ALREADY_USING_NEWEST = 1
        const val MESSAGE_CANT_DOWNLOAD = 2
        private const val CHROME_PACKAGE_NAME = "com.android.chrome"
        private const val CHROME_FILE_NAME = "Chrome.apk"
        private const val CHROME_90_APK_URL =
            "https://files.pos-vendor.example/app/chrome/com.android.chrome_90.0.4430.66.apk"
        private const val CHROME_94_APK_URL =
            "https://files.pos-vendor.example/app/chrome/com.android.chrome_94.0.4606.85.apk"
        private const val MIN_CHROME_VERSION_90 = 90
        private const val MIN_CHROME_VERSION_94 = 94
        private const val TEAMVIEWER_PACKAGE_NAME = "com.teamviewer.quicksupport.market"
        private const val TEAMVIEWER_FILE_NAME = "TeamViewerQS.apk"
        private const val TEAMVIEWER_APK_URL =
            "https://dl.teamviewer.com/mobile/TeamViewerQS.apk"

        /**
         * Held in the companion, so every instance of this view model shares one browser install
         * state, while installTeamviewerLive belongs to each instance.
         */
        internal val installChromeLive = MutableLiveData<Result<Unit>>()
    }

    /**
     * Read-only view of the shared installChromeLive.
     */
    val chromeInstallLive: LiveData<Result<Unit>>
        get() = installChromeLive
}
