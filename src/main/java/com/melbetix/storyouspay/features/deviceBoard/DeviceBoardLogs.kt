/*
 * Appends log text to a file under external storage and sends that file, with device, store and
 * company metadata, as a multipart request to DeviceBoardApi. writeLog starts an IO coroutine
 * that, under a shared mutex, appends the text and then calls upload. upload sends at most once
 * per 30 seconds and only after deviceId is set. The metadata properties live in one map with its
 * own lock, which upload reads when building the form fields. clearConfig deletes the file under
 * the same mutex and clears the metadata.
 */
package com.melbetix.storyouspay.features.deviceBoard

import android.os.Environment
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.utils.Utils
import java.io.File
import java.io.IOException
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

object DeviceBoardLogs {
    private const val FILE_NAME = "deviceBoard.log"
    private val rootDir =
        Utils.getExternalStoragePath() + File.separator + "log"

    private val loggingEnabled
        get() = FeatureFlagging.isEnabled("deviceBoard")

    internal fun writeLog(logs: String) {
        // The flag is read on every call, so changing it affects the next write.
        if (!loggingEnabled) return
        CoroutineScope(Dispatchers.IO).launch {
            // The mutex serialises appends, uploads and the delete in clearConfig, so the file is
            // never appended to or deleted while it is being sent.
            mutex.withLock {
                runCatching {
                    generateFile()?.let { file ->
                        file.appendText(logs)
                        upload(file)
                    }
                }.onFailure { Timber.e(it, "Error generating or uploading file to DeviceBoard") }
            }
        }
    }

    @Throws(IOException::class)
    private fun generateFile(): File? {
        return if (isExternalStorageAvailable()) {
            val dir = File(rootDir)
            // The directory is created on first use, and appendText creates the file itself.
            File(if (dir.exists() || dir.mkdirs()) dir else null, FILE_NAME)
        } else {
            null
        }
    }

    fun clearConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                runCatching { generateFile()?.delete() }
                    .onFailure { Timber.e(it, "Unable to delete DeviceBoard file") }
            }
        }
        // These are cleared at once on the caller's thread, before the launched delete runs.
        deviceName = null
        storeName = null
        companyName = null
    }

    private fun isExternalStorageAvailable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    lateinit var deviceId: String
    private var lastUpload = 0L
    private val UPLOAD_DELAY = 30.seconds
    private val mutex = Mutex()
    private val meta = mutableMapOf<String, String>()
    var deviceName: String? by Meta()
    var storeName: String? by Meta()
    var companyName: String? by Meta()

    private suspend fun upload(file: File) {
        // If the last upload was stamped at 10,000 ms and now is 35,000 ms, the 25,000 ms gap is
        // under 30,000, so nothing is sent and the text stays in the file.
        if (!this::deviceId.isInitialized || System.currentTimeMillis() - lastUpload < UPLOAD_DELAY.inWholeMilliseconds) return
        // The stamp is set before the request, so a failed request also blocks further tries for
        // 30 seconds.
        lastUpload = System.currentTimeMillis()

        // Create a RequestBody from the file
        val requestBody = file.asRequestBody("application/octet-stream".toMediaType())

        // The map is copied into parts under its lock so a concurrent setter cannot change it
        // mid-iteration.
        val parts = synchronized(meta) {
            meta.map { (k, v) ->
                MultipartBody.Part.createFormData(k, v)
            }
        } + MultipartBody.Part.createFormData("logs", FILE_NAME, requestBody)

        // The file is deleted only after postLogs returns a 2xx reply. If it throws or the server
        // answers with an error status, the file stays and is sent on a later upload.
        if (!DeviceBoardApi.postLogs(deviceId, parts).isSuccessful) return
        file.delete()
        // The stamp is set again so the 30 seconds count from the end of a successful request.
        lastUpload = System.currentTimeMillis()
    }

    /**
     * Entries are keyed by property name, so deviceName is stored and sent as the form field
     * "deviceName".
     */
    class Meta : ReadWriteProperty<DeviceBoardLogs, String?> {
        override fun getValue(thisRef: DeviceBoardLogs, property: KProperty<*>): String? =
            synchronized(meta) { meta[property.name] }

        override fun setValue(
            thisRef: DeviceBoardLogs,
            property: KProperty<*>,
            value: String?
        ) = synchronized(meta) {
            // Assigning null removes the key, so that field is left out of the next upload.
            if (value == null) {
                meta.remove(property.name)
                Unit
            } else {
                meta[property.name] = value
            }
        }
    }
}
