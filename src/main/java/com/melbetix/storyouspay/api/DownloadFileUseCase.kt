/*
 * Downloads a file through a supplied suspend network call and reports progress, success or
 * failure as a flow of DownloadState. invoke does the work on the IO dispatcher inside a
 * channelFlow. It checks the response, creates the target file, then has saveWithProgress stream
 * the bytes while sending InProgress percentages into the same channel, and finally runs an
 * optional Content-MD5 check. File operations go through the delegated FileIOProvider, and a
 * failure after the file exists deletes it.
 */
package com.melbetix.storyouspay.api

import android.os.Environment
import com.melbetix.storyouspay.utils.DefaultFileIOProvider
import com.melbetix.storyouspay.utils.FileIOProvider
import java.io.File
import java.math.BigDecimal
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/**
 * Use case for downloading a file via [networkService] and saving it into a directory,
 * reporting the progress as a flow of [DownloadState].
 */
class DownloadFileUseCase(
    private val fileIOProvider: FileIOProvider = DefaultFileIOProvider(),
    private val networkService: suspend () -> Response<ResponseBody>
) : FileIOProvider by fileIOProvider {
    companion object {
        private const val TAG = "File download"
        private const val UNKNOWN_LENGTH = -1L

        /**
         * A getter, so the external storage path is read again on every access.
         */
        val downloadDir get() = "${Environment.getExternalStorageDirectory()}/download/"
    }

    sealed interface DownloadState {
        data class InProgress(val progress: Int): DownloadState
        data class Success(val path: String): DownloadState
        data class Failed(val throwable: Throwable): DownloadState
    }

    /**
     * channelFlow is cold, so no request is made until the returned flow is collected.
     */
    suspend operator fun invoke(destination: String = downloadDir, fileName: String): Flow<DownloadState> {

        return channelFlow {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val responseBody = networkService()
                    // A non-successful HTTP status fails here, before any directory or file is
                    // touched.
                    require(responseBody.isSuccessful) { "Download HTTP request failed" }
                    val body = responseBody.body()
                    requireNotNull(body) { "Response body can't be null" }

                    // If file creation throws, saveWithProgress never runs and its use blocks
                    // never close the body, so it is closed here.
                    val file = runCatching { createDirAndFile(destination, fileName) }
                        .onFailure { body.close() }
                        .getOrThrow()
                    runCatching {
                        saveWithProgress(body, file, this@channelFlow)

                        // Check MD5 if specified
                        val verify = responseBody.headers()["Content-MD5"]
                        // A missing or empty header skips verification; otherwise the file's md5()
                        // string must equal the raw header value exactly.
                        if (!verify.isNullOrEmpty() && file.md5() != verify) {
                            throw IllegalArgumentException("MD5 verification failed")
                        }
                        file.absolutePath
                    }.onFailure {
                        // Do not leave a partially written file behind
                        file.doDelete()
                    }.getOrThrow()
                }
            }

            // After any progress states, exactly one terminal state is sent: Success with the
            // absolute path or Failed with the cause.
            result
                .onSuccess { send(DownloadState.Success(it)) }
                .onFailure {
                    Timber.tag(TAG).e(it, "Failed to download file to: $fileName")
                    send(DownloadState.Failed(it))
                }

        }
            .distinctUntilChanged()
            .onEach { state ->
                if (state is DownloadState.InProgress) {
                    // This is 10, so progress is logged at 0, 10, 20 and so on up to 100;
                    // distinctUntilChanged keeps a repeated percentage from being logged twice in
                    // a row.
                    val nextPrintValue = BigDecimal.TEN.toInt()

                    if (state.progress % nextPrintValue == 0) {
                        Timber.tag(TAG).i("Download to $fileName progress: ${state.progress}%")
                    }
                }
            }
    }

    private suspend fun saveWithProgress(
        body: ResponseBody,
        writeToFile: File,
        progress: ProducerScope<DownloadState>,
    ) {
        // Zero is sent even when the length is unknown, and then it is the only progress value.
        progress.send(DownloadState.InProgress(0))
        body.byteStream().use { input ->
            writeToFile.doOutputStream().use { output ->
                val contentLength = body.contentLength()
                val fileSize: Long? = if (contentLength == UNKNOWN_LENGTH) null else contentLength
                var processedLength = 0L
                val data = ByteArray(8192)
                // Percent is computed after each chunk is written, using integer division. For
                // example, 8191 of 16384 bytes gives 819100 / 16384 = 49, not 50.
                var nRead = input.read(data)
                while (nRead >= 0) {
                    output.write(data, 0, nRead)
                    processedLength += nRead
                    nRead = input.read(data)
                    if (fileSize != null) {
                        val percent = (100 * processedLength / fileSize).toInt()
                        // send suspends while the channel is full, so a slow collector slows down
                        // the download loop.
                        progress.send(DownloadState.InProgress(percent))
                    }
                }
            }
        }
    }

    private fun createDirAndFile(directory: String, filename: String): File {
        val dir = File(directory).apply { doMakeDirs() }
        require(dir.doExists()) { "Failed to create directory $directory" }

        // An existing file with the same name is deleted first, so output never mixes with old
        // content.
        return File(directory, filename).apply { if (doExists()) doDelete() }
    }
}
