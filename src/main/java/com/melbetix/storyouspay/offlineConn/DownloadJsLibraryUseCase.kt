/*
 * Downloads the JS library into a temp file under the app's files directory, renames it to its
 * final name, then asks OfflineServerWrapper to update the library. It returns true only when the
 * download and the rename both succeed. A Mutex in the companion serializes every invocation
 * across all instances, so two downloads never write the same temp file at once.
 */
package com.melbetix.storyouspay.offlineConn

import android.content.Context
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.ApiService
import com.melbetix.storyouspay.api.DownloadFileUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

class DownloadJsLibraryUseCase(
    private val downloadFile: DownloadFileUseCase = DownloadFileUseCase(
        networkService = {
            ApiProvider.getInstance().get(ApiService::class)().getJsLibrary()
        },
    ),
) {

    suspend operator fun invoke(
        context: Context,
    ): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {
            val result = downloadFile(
                destination = getJSLibPath(context),
                fileName = JS_LIBRARY_FILENAME_TMP,
            ).last()
            if (result !is DownloadFileUseCase.DownloadState.Success) {
                Timber.e("Downloading JS library failed")
                return@withContext false
            }
            // The library is available as a temp file. Rename it to the final file name and
            // let OfflineServerWrapper update the library
            val tmpToFinalName = File(getJSLibPath(context), JS_LIBRARY_FILENAME)
            val renamed = File(getJSLibPath(context), JS_LIBRARY_FILENAME_TMP)
                .renameTo(tmpToFinalName)
            return@withContext if (renamed) {
                OfflineServerWrapper.updatePsUpdateLib(context)
                true
            } else {
                Timber.e("JS lib download, tmp file not found or rename failed")
                false
            }
        }
    }

    companion object {
        private val mutex = Mutex()
        const val JS_LIBRARY_FILENAME = "library.js"
        const val JS_LIBRARY_FILENAME_TMP = "library.tmp"

        /**
         * Only builds the path, ending in a slash; the directory is not created here.
         */
        suspend fun getJSLibPath(context: Context) = withContext(Dispatchers.IO) {
            "${context.filesDir.absolutePath}/js/"
        }
    }
}
