/*
 * Handles a backup message by uploading every file the offline database lists into this device's
 * folder in Firebase Storage. A null or empty file list, or an upload that is still running, ends
 * the task as successful at once. Otherwise one background job uploads all files in parallel. It
 * reports success once every upload completes and failure if authorization or any upload throws.
 * The only state is the last launched job, which keeps backups from overlapping.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.provider
import com.melbetix.storyouspay.features.offline.db.OfflineDatabase
import com.melbetix.storyouspay.firebase.authorize
import com.melbetix.storyouspay.firebase.configStorage
import com.melbetix.storyouspay.firebase.deviceReference
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.room.files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class BackupOfflineDBProcessor(
    requestProvider: RequestProvider
) : BaseProcessor(requestProvider), CoroutineScope by CoroutineProviderScope() {

    /**
     * Last launched upload job. It is never cleared, only checked for isActive, so a finished job
     * does not block the next backup.
     */
    private var dumpJob: Job? = null

    override fun getDirectApiCheckInterval() = 0L

    override fun processTask(task: MessageApiTask) {

        val offlineDatabase = OfflineDatabase(context)
        val files = offlineDatabase.files(context)

        if (files.isNullOrEmpty()) {
            return handleResponseSuccess(task)
        }

        // Copied to a local so the null and isActive checks apply to one stable reference.
        val dumpJob = this.dumpJob
        if (dumpJob != null && dumpJob.isActive) {
            Timber.i("Backup is already running ${task.messageId}")
            return handleResponseSuccess(task)
        }

        Timber.i("Backup offline DB by message ${task.messageId}")
        this.dumpJob = launch(provider.IO) {
            // awaitAll rethrows the first upload failure, and runCatching turns it into the
            // onFailure path.
            runCatching {

                val storageRef = Firebase.authorize().configStorage
                val reference = storageRef.deviceReference(context)

                files.map { file ->
                    async {
                        reference.child(file.name).putFile(Uri.fromFile(file)).await()
                    }
                }.awaitAll()

                reference

            }.onSuccess {
                Timber.i("Backup offline DB succeeded")
                handleResponseSuccess(task)
            }.onFailure { e ->
                Timber.i(e, "Backup offline DB failed")
                handleResponseFailure(task)
            }
        }

    }
    companion object {
        const val TYPE = "backupOfflineDB"
    }
}
