package com.melbetix.storyouspay.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

/**
 * Utility functions to decide if app is running in the main process.
 */
object MainProcessCheck {

    /**
     * Returns true if the process is isolated
     */
    private val isIsolatedProcess: Boolean
        get() = android.os.Process.isIsolated()


    /**
     * Returns true if the application is currently in the main process
     */
    val Context.isMainProcess: Boolean
        get() = if (isIsolatedProcess) false // Isolated processes are never the main process
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() == packageName
        else android.os.Process.myPid().let { pid -> // Older versions look the process up by its pid
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Returns true if the process list is null. A SecurityException while reading it
            // returns false.
            try {
                activityManager
                    .runningAppProcesses
                    ?.filter { it.pid == pid }
                    ?.any { it.processName == packageName }
                    ?: true
            } catch (e: SecurityException) {
                false
            }
        }
}
