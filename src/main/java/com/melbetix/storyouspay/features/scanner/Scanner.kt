/*
 * Tracks scanner widgets through weak references and lets one run at a time. Adding or removing a
 * widget pauses every registered widget, then schedules a delayed resume on the main thread. Calls
 * within the delay collapse into a single resume, which picks whichever widget counts as active
 * when it fires.
 */
package com.melbetix.storyouspay.features.scanner

import android.os.Handler
import android.os.Looper
import android.view.View
import java.lang.ref.WeakReference

object Scanner {
    private const val RESUME_SCANNER_DELAY = 100L

    private val references = arrayListOf<WeakReference<ScannerWidget>>()

    private val handler = Handler(Looper.getMainLooper())

    // The most recently added widget that has window focus and is visible.
    val activeInstance: ScannerWidget?
        get() {
            // Walks backwards so the newest registered widget wins; cleared references are
            // skipped, not removed.
            val iterator = references.listIterator(references.size)
            while (iterator.hasPrevious()) {
                val activeRef = iterator.previous()
                val scannerWidget = activeRef.get() ?: continue

                if (scannerWidget.hasWindowFocus() &&
                    scannerWidget.visibility == View.VISIBLE) {
                    return scannerWidget
                }
            }

            return null
        }


    fun addInstance(widget: ScannerWidget) {
        references.forEach { scannerWeak ->
            scannerWeak.get()?.pause()
        }

        references.add(WeakReference(widget))

        postResumeActiveScanner()
    }

    fun removeInstance(widget: ScannerWidget) {
        references.forEach {
            it.get()?.pause()
        }

        references.removeAll { it.get() == widget }

        postResumeActiveScanner()
    }

    fun postResumeActiveScanner() {
        // Cancelling the pending resume first keeps only one queued and restarts the 100 ms delay.
        handler.removeCallbacks(resumeRunnable)
        handler.postDelayed(resumeRunnable, RESUME_SCANNER_DELAY)
    }

    private val resumeRunnable = Runnable {
        activeInstance?.resume()
    }
}
