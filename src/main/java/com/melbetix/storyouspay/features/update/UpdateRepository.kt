/*
 * Asks the backend for the newest release for this device's brand and, when it is newer than this
 * build, resumably downloads its APK into the external download directory, verifies it and
 * publishes it. checkUpdateAsync starts checkUpdate in this scope. checkUpdate calls getNewUpdate,
 * which reuses a finished file or calls downloadNewUpdate to fetch it range by range. Status and
 * progress go to updateProgressFlow, and the path of the verified APK goes to updateToInstallLive.
 * File helpers such as doExists, doRenameTo, doDelete and md5 come from the delegated
 * FileIOProvider.
 */
package com.melbetix.storyouspay.features.update

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ApiService
import com.melbetix.storyouspay.api.ExternalApiService
import com.melbetix.storyouspay.features.update.UpdateState.Downloading
import com.melbetix.storyouspay.features.update.UpdateState.Failed
import com.melbetix.storyouspay.features.update.UpdateState.ReadyToUpdate
import com.melbetix.storyouspay.features.update.UpdateState.UpToDate
import com.melbetix.storyouspay.utils.DefaultFileIOProvider
import com.melbetix.storyouspay.utils.FileIOProvider
import com.melbetix.storyouspay.utils.TabletInfo
import com.melbetix.storyouspay.utils.Utils
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.dongliu.apk.parser.ApkFile
import net.dongliu.apk.parser.bean.ApkSignStatus
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * The FileIOProvider is both a constructor parameter and a delegate, so its methods are called
 * here as members. externalApiService is a factory invoked again for every range request.
 */
class UpdateRepository(
    private val fileIOProvider: FileIOProvider = DefaultFileIOProvider(),
    private val externalApiService: () -> ExternalApiService = ApiProvider.getInstance().get(ExternalApiService::class)
) : CoroutineScope by CoroutineProviderScope(),
    FileIOProvider by fileIOProvider {

    /**
     * The path is rebuilt on each access and ends with a slash, so getNewUpdate appends a filename
     * to it directly.
     */
    private val downloadDir
        get() = Environment.getExternalStorageDirectory().toString() + "/download/"

    private val apiService: () -> ApiService =
        ApiProvider.getInstance().get(ApiService::class)

    /**
     * Matches both finished and partial downloads; group 1 may be empty because of \d*, and then
     * toIntOrNull yields null and the file is kept.
     */
    private val versionRegex = Regex("^update_(\\d*).apk(.tmp)?$")

    /**
     * Parses a Content-Range value such as "bytes 0-1023/5000" into start 0, end 1023 and total
     * 5000.
     */
    private val byteRangeRegex = "^bytes ([0-9]+)-([0-9]+)/([0-9]+)$".toRegex()

    private val _updateProgressFlow = MutableStateFlow<UpdateState>(UpToDate)
    val updateProgressFlow = _updateProgressFlow as StateFlow<UpdateState>

    private val _updateToInstall = MutableLiveData<NewUpdate>()
    val updateToInstallLive: LiveData<NewUpdate> = _updateToInstall

    val newUpdate
        get() = _updateToInstall.value

    private val deviceSpecificBrand : String = if (TabletInfo.isPaxDevice()) "melbetix_pax" else "melbetix"

    /**
     * Does nothing when no update is held; otherwise it re-posts the same APK path with the second
     * NewUpdate flag set to false, asynchronously via postValue.
     */
    fun postponeUpdate() {
        _updateToInstall.value?.let {
            _updateToInstall.postValue(NewUpdate(it.appPath, false))
        }
    }

    /**
     * Update check is performed only if no other update check is currently in progress
     */
    private var updateJob: Job? = null
    /**
     * Synchronized so two callers cannot both see no active job and launch two checks. Both
     * branches return the same shared flow, so a caller who arrives during a running check
     * observes that check.
     */
    @Synchronized
    fun checkUpdateAsync(userRequested: Boolean = false) : Flow<UpdateState> {
        if (updateJob?.isActive == true) {
            return updateProgressFlow
        }
        updateJob = launch { checkUpdate(userRequested) }
        return updateProgressFlow
    }

    /**
     * Progress is reset to Downloading before anything else; devices with the update API disabled
     * end immediately as UpToDate.
     */
    suspend fun checkUpdate(userRequested: Boolean = false) {
        _updateProgressFlow.value = Downloading()
        if (TabletInfo.hasDisabledUpdateApi()) {
            _updateProgressFlow.value = UpToDate
            return
        }
        // An HTTP 400 (INVALID_BRAND) is treated as "nothing to install" rather than a failure. On
        // any failure getOrNull returns null, so the comparison block is skipped.
        runCatching { withContext(getProvider().IO) { apiService().getLatestVersion(deviceSpecificBrand) } }
            .onFailure { error ->
                timber.e(error, "Getting latest version id failed")
                _updateProgressFlow.value = when (error) {
                    is HttpException -> if (error.code() == INVALID_BRAND) UpToDate else Failed
                    else -> Failed
                }
            }.getOrNull()?.let { newApp ->

                // 301804 is the version code of this build
                if (newApp.releaseId <= 301804) {
                    _updateProgressFlow.value = UpToDate
                } else {
                    // A null result means no file exists and every download attempt failed, which
                    // is reported as Failed.
                    val update = getNewUpdate(newApp.releaseId, newApp.downloadUrl, userRequested)

                    _updateToInstall.value = update
                    _updateProgressFlow.value = if (update != null) ReadyToUpdate else Failed
                }
            }
    }

    /**
     * For versionCode 301900 it first looks for downloadDir/update_301900.apk. Only if that is
     * absent does it download, then it confirms that the returned path exists.
     */
    private suspend fun getNewUpdate(versionCode: Int, downloadUrl: String, userRequested: Boolean): NewUpdate? {
        val filename = "update_${versionCode}.apk"
        val downloadedUpdate = findDownloadedApk("$downloadDir$filename", userRequested)
        if (downloadedUpdate != null) return downloadedUpdate
        return downloadNewUpdate(downloadUrl, filename)?.let { downloadedFile ->
            findDownloadedApk(downloadedFile, userRequested)
        }
    }

    /**
     * Only existence is checked; an already present APK is not re-verified here.
     */
    private fun findDownloadedApk(apkPath: String, userRequested: Boolean): NewUpdate? {
        val file = File(apkPath)
        return when {
            file.doExists() -> {
                timber.i("Found downloaded APK: $apkPath")
                NewUpdate(apkPath, userRequested)
            }
            else -> null
        }
    }

    /**
     * This function downloads APK in a resumable way, so it does not need to be downloaded
     * repeatedly if the connection is bad.
     *
     * @param appUrl the url to download APK from
     * @param appFilename actual filename (before renaming) of APK to be downloaded
     * @param rangeLimit downloading is made in chunks. If null, the rest of the file is requested, otherwise its size is used
     * @param retryDelay how long to wait between download retries
     *
     * @return the absolute path of the downloaded APK, or null if the download failed
     */
    suspend fun downloadNewUpdate(
        appUrl: String,
        appFilename: String,
        rangeLimit: Long? = null,
        retryDelay: Long = RETRY_TIMEOUT
    ): String? {

        // Runs on the IO dispatcher and makes at most MAX_RETRY_COUNT (3) attempts, waiting
        // retryDelay after each failed one.
        return withContext(Dispatchers.IO) {
            var retryCount = 0
            val maxRetryCount = MAX_RETRY_COUNT

            while (retryCount < maxRetryCount) {
                retryCount++

                try {
                    // The length of the .tmp file is the resume offset, so bytes kept from an
                    // earlier attempt or call are not fetched again.
                    val downloadedFile = File(downloadDir, "$appFilename.tmp")
                    var expectedContentMD5: String? = null
                    if (downloadedFile.length() > 0){
                        timber.i("Continue download from byte %d", downloadedFile.length())
                    }

                    // Requests consecutive ranges until the server reports the last one;
                    // cancellation is checked before each request.
                    do {
                        ensureActive()
                        val startIdx = downloadedFile.length()
                        // With 2048 bytes on disk and rangeLimit 1024 this requests
                        // "bytes=2048-3072"; without a limit it requests "bytes=2048-", the rest
                        // of the file.
                        val endIdx = if (rangeLimit != null) { startIdx + rangeLimit } else { null }
                        val byteRange = "bytes=${startIdx}-${endIdx ?: ""}"
                        timber.d("Downloading range %s", byteRange)
                        val response = externalApiService().downloadNewApk(appUrl, byteRange)

                        // Overwritten on every chunk, so verification uses the header of the final
                        // response.
                        expectedContentMD5 = response.getContentMD5()

                        if (response.isSuccessful) {
                            // Appends only when resuming; a start index of 0 overwrites any stale
                            // file.
                            response.writeToFile(downloadedFile, append = startIdx > 0)
                        } else {
                            // Thrown errors are caught below and consume one attempt.
                            throw HttpException(response)
                        }

                        // A missing or unparsable Content-Range throws and triggers a retry.
                        response.getContentRange()?.let { contentRange ->
                            timber.i("Downloaded %d/%d", downloadedFile.length(), contentRange.totalSize)
                            updateProgress(contentRange)
                            if (contentRange.isLastRange()) {
                                // The MD5 is checked only when the header was sent; the signature
                                // is always checked. nameWithoutExtension turns
                                // "update_301900.apk.tmp" into "update_301900.apk". Any failure
                                // deletes the temp file, so the next attempt starts again at byte
                                // 0.
                                val downloadResult = runCatching {
                                    expectedContentMD5?.let {
                                        check(downloadedFile.md5() == it) { "Downloaded APK checksum does not match" }
                                    }
                                    check(apkValid(downloadedFile)) { "Downloaded APK signature is incorrect" }
                                    val realApk = File(downloadDir, downloadedFile.nameWithoutExtension)
                                    downloadedFile.doRenameTo(realApk)
                                    realApk.absolutePath
                                }.onFailure {
                                    deleteApk(downloadedFile)
                                }.onSuccess { installApkPath ->
                                    timber.i("Downloaded file is verified and ready to install from %s", installApkPath)
                                }
                                // Returns from the whole withContext block, leaving both loops; a
                                // rethrown verification error reaches the catch below instead.
                                return@withContext downloadResult.getOrThrow()
                            }
                        } ?: error("Missing or unparsable Content-Range in response")
                    } while (true)
                } catch (e: Throwable) {
                    // This also catches the CancellationException from ensureActive, but delay
                    // then throws in a cancelled coroutine, so the loop still ends.
                    timber.w(e, "Failed $retryCount/$maxRetryCount try to download %s", appFilename)
                    delay(retryDelay)
                }
            }
            // Reached only after every attempt has failed.
            null
        }
    }

    private fun Response<ResponseBody>.getContentMD5() = headers()["Content-MD5"]

    /**
     * Null when the header is absent or does not fully match byteRangeRegex.
     */
    private fun Response<ResponseBody>.getContentRange(): ContentRange? {
        return headers()["Content-Range"]?.let { rangeString ->
            byteRangeRegex.find(rangeString)?.groupValues?.let { res ->
                ContentRange(res[1].toLong(), res[2].toLong(), res[3].toLong())
            }
        }
    }

    /**
     * Any write error deletes the whole partial file and is rethrown, so a later attempt restarts
     * from byte 0 rather than resuming.
     */
    private fun Response<ResponseBody>.writeToFile(downloadFile: File, append: Boolean) {
        try {
            body()!!.byteStream().use { input ->
                downloadFile.parentFile?.doMakeDirs()
                FileOutputStream(downloadFile, append).use { output ->
                    input.copyTo(output, DEFAULT_BUFFER_SIZE)
                    output.flush()
                }
            }
        } catch (e: Throwable) {
            timber.e(e, "Failed to write response body to file: '${downloadFile.absoluteFile}'")
            deleteApk(downloadFile)
            throw e
        }
    }

    /**
     * Passes the total size and the count of bytes received so far; for "bytes 0-2499/5000" the
     * arguments are 5000 and 2500.
     */
    private fun updateProgress(contentRange: ContentRange) {
        val progress = Utils.percentage(
            contentRange.totalSize.toInt(),
            (contentRange.endIndex + 1).toInt()
        )
        _updateProgressFlow.value = Downloading(progress)
    }

    /**
     * Delete APKs of versions represented by number <= version code of this build
     * They are not needed anymore since this number represents current version
     */
    fun deleteOldDownloadedApkAndTempFiles() {
        val dir = File(downloadDir)
        // list() returns null when the path is not a directory or cannot be read.
        val filesInDir = dir.list()

        timber.d("List of dir -> $filesInDir")

        if (filesInDir == null) {
            timber.e("Trouble getting contents of a directory ${dir.absolutePath}")
            return
        }

        // Deletes both .apk and .apk.tmp files whose version is at or below this build;
        // "update_301700.apk.tmp" is removed and "update_.apk" is kept.
        filesInDir.forEach { fileName ->
            versionRegex
                .find(fileName)?.groupValues?.get(1)?.toIntOrNull()
                ?.let { version ->
                    if (version <= 301804) {
                        timber.i("Deleting file $fileName in directory ${dir.absolutePath}")
                        deleteApk(File(dir, fileName))
                    }
                }
        }
    }

    /**
     * Only the "incorrect" status rejects the APK; every other ApkSignStatus passes.
     */
    private fun apkValid(apk: File): Boolean =
        ApkFile(apk).use { it.verifyApk() != ApkSignStatus.incorrect }

    /**
     * A failed delete is only logged and never thrown.
     */
    private fun deleteApk(file: File) {
        if (!file.doDelete())
            timber.e("${file.name} file could not be deleted")
    }

    private data class ContentRange(
        val startIndex: Long,
        val endIndex: Long,
        val totalSize: Long
    ) {
        /**
         * True for "bytes 4000-4999/5000", because the inclusive end index 4999 plus one equals
         * the total.
         */
        fun isLastRange() = (endIndex + 1) == totalSize
    }

    companion object {
        /**
         * Copy buffer size in bytes used by writeToFile.
         */
        private const val DEFAULT_BUFFER_SIZE = 1024
        private const val RETRY_TIMEOUT = 5000L
        private const val MAX_RETRY_COUNT = 3
        private const val INVALID_BRAND = 400
        /**
         * The getter builds a freshly tagged logger on every access.
         */
        private val timber get() = Timber.tag("POS Update")
    }

}
