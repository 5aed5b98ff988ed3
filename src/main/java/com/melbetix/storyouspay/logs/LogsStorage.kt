/*
 * Uploads a log file to the Firebase logs bucket under a folder built from the device config's
 * merchant, place and device ids, returning its download URL, or null on failure.
 */
package com.melbetix.storyouspay.logs

import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storageMetadata
import com.melbetix.storyouspay.firebase.authorize
import com.melbetix.storyouspay.firebase.logsStorage
import com.melbetix.storyouspay.services.IRepositoryProvider
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class LogsStorage(repositoryProvider: IRepositoryProvider) {

    private val deviceConfigRepository = repositoryProvider.deviceConfig

    private fun getLogsLocation(): String {
        return "merchants/${deviceConfigRepository.merchantId}/places/${deviceConfigRepository.placeId}/devices/${deviceConfigRepository.deviceId}"
    }

    suspend fun uploadToStorage(file: File, fileName: String): String? {
        return try {
            // Authorizing, uploading and fetching the URL must all finish within 40 seconds; a
            // timeout is caught below and yields null.
            withTimeout(40.seconds) {
                val storageRef = Firebase.authorize().logsStorage.getReference(getLogsLocation())
                val metadata = storageMetadata {
                    contentType = "text/plain; charset=utf-8"
                    contentEncoding = "gzip"
                }
                val childRef = storageRef.child(fileName)
                // The download URL is requested only after the upload finishes, chaining both into
                // one awaited task.
                val task = childRef.putFile(Uri.fromFile(file), metadata).continueWithTask {
                    childRef.downloadUrl
                }.await()
                task.toString()
            }
        } catch (e: Throwable) {
            // Ordinary coroutine cancellation is rethrown so it reaches the caller; only timeouts
            // and other failures are logged and swallowed.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            Timber.e(e, "Failed to upload log to Firebase. URL: ${getLogsLocation()}")
            null
        }
    }
}
