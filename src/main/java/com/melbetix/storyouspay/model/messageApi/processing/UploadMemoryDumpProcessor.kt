/*
 * Uploads the memory dump files reported by MemoryDumpProvider to Firebase Storage under this
 * device's reference, on the provider's IO dispatcher, when a message-API task asks for it.
 * processTask answers the task as a success at once when there are no dumps or an upload is still
 * running. Otherwise the launched coroutine's outcome chooses between handleResponseSuccess and
 * handleResponseFailure. The dumpJob field is the only state kept between calls and is what
 * prevents a second upload from starting.
 */
package com.melbetix.storyouspay.model.messageApi.processing

import android.net.Uri
import com.google.firebase.ktx.Firebase
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.firebase.authorize
import com.melbetix.storyouspay.firebase.deviceReference
import com.melbetix.storyouspay.firebase.configStorage
import com.melbetix.storyouspay.model.messageApi.MessageApiTask
import com.melbetix.storyouspay.utils.MemoryDumpProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class UploadMemoryDumpProcessor(requestProvider: BaseProcessor.RequestProvider) : BaseProcessor(requestProvider), CoroutineScope by CoroutineProviderScope() {

    override fun processTask(task: MessageApiTask) {
        val dumpFiles = MemoryDumpProvider.getMemoryDumpFiles()
        if (dumpFiles.isEmpty()) {
            return handleResponseSuccess(task)
        }

        // While an earlier upload job is active, a new task is acknowledged as success without
        // starting a second upload.
        if (dumpJob?.isActive == true) {
            Timber.i("Upload already in progress, messageId=${task.messageId}")
            return handleResponseSuccess(task)
        }

        Timber.i("Uploading started, messageId=${task.messageId}")

        // Each file is uploaded in its own async child under its file name; awaitAll throws on the
        // first failed upload, so runCatching reports the whole batch as failed.
        dumpJob = launch(getProvider().IO) {
            runCatching {
                Firebase.authorize()
                    .configStorage
                    .deviceReference(context)
                    .also { deviceReference ->
                        dumpFiles.map { file ->
                            async { deviceReference.child(file.name).putFile(Uri.fromFile(file)).await() }
                        }.awaitAll()
                    }
            }.onSuccess {
                Timber.i("Upload succeeded")
                Timber.i("Removing dump files")
                // Files are cleared only after every upload has completed, so a failed batch
                // leaves them in place for a later task.
                MemoryDumpProvider.clearDumpFiles()
                handleResponseSuccess(task)
            }.onFailure { throwable ->
                Timber.i(throwable, "Upload failed")
                handleResponseFailure(task)
            }
        }
    }

    override fun getDirectApiCheckInterval() = 0L

    private var dumpJob: Job? = null

    companion object {
        const val TYPE = "uploadMemoryDump"
    }
}
