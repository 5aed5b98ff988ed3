package com.melbetix.storyouspay.utils

import android.content.Context
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.content.ContextCompat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Ringtone player.
 */
open class RingtoneManagerWrapper(context: Context) {

    private val appContext = context.applicationContext

    private val audioManager = ContextCompat.getSystemService(appContext, AudioManager::class.java)

    /**
     * Plays a ringtone with resource id [soundResourceId].
     * If [maxVolume] set to true, ringtone is played with max ring volume and original volume is restored after playing is over.
     *
     */
    open fun ring(soundResourceId: Int, maxVolume: Boolean = false) = GlobalScope.launch {
        // Read before raising the volume so it can be restored afterwards; while other max-volume
        // rings play, the volume they saved is kept, as the current one is already raised. It is
        // null when AudioManager is unavailable, and then nothing is restored.
        if (maxVolume) synchronized(Companion) {
            if (maxVolumeRings++ == 0) originalVolume = audioManager?.getStreamVolume(AudioManager.STREAM_RING)
        }

        // Failures are logged and swallowed, so ringing goes ahead at the current volume.
        if (maxVolume) setMaxVolume()

        val ringtone = RingtoneManager.getRingtone(appContext, buildUri(soundResourceId))
        if (ringtone == null) {
            Timber.e("Ringing failed")
        } else {
            ringtone.play()
            logVolume(soundResourceId)

            // Waits only when maxVolume is set, polling every WAIT_DELAY ms, so the original
            // volume is not restored while the ring is still playing.
            while (maxVolume && ringtone.isPlaying) {
                delay(WAIT_DELAY)
            }
        }

        // This also runs when the ringtone could not be created, undoing the raised volume; the
        // last of overlapping max-volume rings restores it.
        if (maxVolume) synchronized(Companion) {
            originalVolume.takeIf { --maxVolumeRings == 0 }?.let {
                try {
                    audioManager?.setStreamVolume(AudioManager.STREAM_RING, it, 0)
                } catch (e: Throwable) {
                    Timber.e(e, "Couldn't set original volume")
                }
            }
        }
    }

    private fun setMaxVolume() = try {
        audioManager?.let {
            it.setStreamVolume(AudioManager.STREAM_RING, it.getStreamMaxVolume(AudioManager.STREAM_RING), 0)
        }
    } catch (e: Throwable) {
        Timber.e(e, "Couldn't set max volume")
    }

    private fun buildUri(soundResourceId: Int): Uri =
        Uri.parse("android.resource://${appContext.packageName}/" + soundResourceId)

    private fun logVolume(resourceId: Int) {
        Timber.i(
            "Ringing %s, volume is %s/%s",
            appContext.resources.getResourceName(resourceId).substringAfterLast('/'),
            audioManager?.getStreamVolume(AudioManager.STREAM_RING) ?: "unknown",
            audioManager?.getStreamMaxVolume(AudioManager.STREAM_RING) ?: "unknown"
        )
    }

    companion object {
        private const val WAIT_DELAY = 100L
        private var maxVolumeRings = 0
        private var originalVolume: Int? = null
    }
}
