package com.melbetix.storyouspay.utils

import android.os.Debug
import java.io.File
import timber.log.Timber

/**
 * Provides methods to generate and manage memory dumps for debugging effectively.
 * Dumps have [FILENAME_PREFIX] prefix and can be easily found.
 */
object MemoryDumpProvider {
    /**
     * Any file in the external storage path whose name starts with this prefix counts as a dump,
     * whatever its extension.
     */
    private const val FILENAME_PREFIX = "memory_dump"
    private const val FILENAME_EXTENSION = "hprof"
    /**
     * Once this many dumps exist, generation is skipped until clearDumpFiles removes them.
     */
    private const val MEMORY_DUMP_FILE_LIMIT = 3

    /**
     * Method returning all memory dump files.
     *
     * @return list of memory dump files
     */
    @JvmStatic
    fun getMemoryDumpFiles(): List<File> =
        File(Utils.getExternalStoragePath()).listFiles()?.filter { it.name.startsWith(FILENAME_PREFIX) }
            .orEmpty()

    /**
     * Method deleting all memory dump files.
     */
    @JvmStatic
    fun clearDumpFiles() {
        Timber.d("Clearing memory dump files")
        getMemoryDumpFiles().forEach { it.delete() }
    }

    /**
     * Method responsible for generating and saving memory dump in HPROF format.
     */
    @JvmStatic
    fun generateMemoryDump() {
        if (getMemoryDumpFiles().size >= MEMORY_DUMP_FILE_LIMIT) {
            Timber.d("Memory dump file limit reached (${MEMORY_DUMP_FILE_LIMIT}).\nSkipping memory dumping.")
            return
        }
        Timber.d("Starting memory dump")
        // Failures are logged and swallowed, so a failed dump never reaches the caller.
        runCatching { Debug.dumpHprofData(getFilePath()) }
            .onFailure { Timber.d(it, "Unable to generate memory dump.") }
    }

    private fun getDirectory(): String = Utils.getExternalStoragePath()

    private fun getFilename() = "${FILENAME_PREFIX}_${getFormattedDate()}.$FILENAME_EXTENSION"

    private fun getFilePath() = "${getDirectory()}/${getFilename()}"

    /**
     * Whatever getDate().toString() yields becomes part of the file name.
     */
    private fun getFormattedDate() = TimestampUtilWrapper.getDate().toString()

}
