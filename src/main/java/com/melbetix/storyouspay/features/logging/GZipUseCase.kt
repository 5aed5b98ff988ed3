/*
 * Gzip-compresses a source file into a new target file on the IO dispatcher. It returns the target
 * File on success, or null if the source is missing, the target already exists, or copying throws.
 */
package com.melbetix.storyouspay.features.logging

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object GZipUseCase {

    private const val BUFFER_SIZE = 1000

    suspend operator fun invoke(sourceFilePath: String, targetFilePath: String) = withContext(Dispatchers.IO) {
        if (!File(sourceFilePath).exists()) {
            Timber.e("Current log file does not exists")
            return@withContext null
        }

        // An existing target counts as an earlier request for the same file, so it is left
        // untouched rather than overwritten.
        if (File(targetFilePath).exists()) {
            Timber.e("Multiple compression requests occurred on same file, ignoring request.")
            return@withContext null
        }

        runCatching {
            val sourceFile = File(sourceFilePath)
            // The nested use blocks close the gzip stream first, so its trailer is written before
            // the file stream closes.
            FileInputStream(sourceFile).use { sourceStream ->
                FileOutputStream(targetFilePath).use { targetStream ->
                    GZIPOutputStream(targetStream).use { gzipStream ->
                        val data = ByteArray(BUFFER_SIZE)
                        var readBytes = sourceStream.read(data)
                        // read returns -1 at end of stream, which ends the loop; each chunk holds
                        // at most BUFFER_SIZE bytes.
                        while (readBytes > 0) {
                            gzipStream.write(data, 0, readBytes)
                            readBytes = sourceStream.read(data)
                        }
                    }
                }
            }
            File(targetFilePath)
        }.onFailure { error ->
            Timber.w(error, "Cannot gzip current log file")
        }.getOrNull()
    }

}
