package com.melbetix.commonutils.terminal

import android.app.Activity
import android.content.Intent

import java.util.concurrent.CopyOnWriteArraySet

/** Receives the results of activities started for a result (e.g. terminal payment apps). */
interface ActivityResultObserver {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, returnIntent: Intent?)
}

/**
 * Hands activity results to the registered observers. Observers may remove themselves while a
 * result is delivered.
 */
object ActivityResult {
    val observers: MutableSet<ActivityResultObserver> = CopyOnWriteArraySet()

    fun observe(observer: ActivityResultObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: ActivityResultObserver) {
        observers.remove(observer)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        observers.forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
    }
}
