/*
 * Saves each print job as a PNG under the external-storage prints directory and prunes older files
 * on the same call. The file name and the age cutoff are fixed when the writer is built, and print
 * maps success and any thrown error to two result codes.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers

import android.content.Context
import android.graphics.Bitmap
import com.melbetix.commonutils.DateUtils
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.print.PrintResult
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.writers.PrintWriter
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import com.melbetix.storyouspay.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Simple PrintWriter which stores the printed bitmap as a PNG file to the prints dir and deletes files older than an hour
 */
class BitmapToFilePrintWriter(
        context: Context,
        printJob: PrintTask,
        device: DevicePrinter
) : PrintWriter<Bitmap>(context, printJob, device) {

    /**
     * The cutoff is taken at construction: a writer built at 7,200,000 ms deletes files last
     * modified before 3,600,000 ms.
     */
    private val oldestFileModification = System.currentTimeMillis() - maxFileLifetime
    private val printerName = device.printerDefinition.name
    private val time = DateUtils.ISO8601.format(TimestampUtilWrapper.getDate())
    private val printId = printJob.printId

    /**
     * The name combines construction time, print id and printer name, so reusing one writer for
     * two prints overwrites the same file.
     */
    private val fileName = "print_${time}_${printId}_${printerName}.png"

    override suspend fun print(bitmap: Bitmap): PrintResult = runCatching {
        val path = File(printsPath).also {
            if (!it.exists()) it.mkdirs()
        }
        //Delete old files
        path.listFiles { file -> file.lastModified() < oldestFileModification }
                ?.forEach { it.delete() }

        // use closes the stream even when compress or the write throws; the exception then lands
        // in onFailure.
        File(path, fileName).also {
            FileOutputStream(it).use { fOut -> bitmap.compress(Bitmap.CompressFormat.PNG, printQuality, fOut) }
        }.also { Timber.d("Storing print image success: ${it.absolutePath}") }

        PrintResult(200)
    }.onFailure {
        Timber.w(it, "Storing print image failed: %s", printId)
    }.getOrElse {
        PrintResult(442)
    }

    companion object {

        private const val printQuality = 50

        private val printsPath = "${Utils.getExternalStoragePath()}/prints"

        private val maxFileLifetime = TimeUnit.HOURS.toMillis(1)
    }
}
