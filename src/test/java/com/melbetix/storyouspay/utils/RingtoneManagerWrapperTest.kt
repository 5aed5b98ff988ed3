/*
 * Checks that two max-volume rings that overlap leave the ring stream at the user's volume of 3. A
 * planted Timber tree puts each log message that starts with "Ringing" into a queue, and the test
 * waits on that queue to know a sound has begun. The main looper's clock is then moved by hand so
 * that each 1000 ms sound ends, the job returned by each ring is joined, and the ring volume is
 * read back.
 */
package com.melbetix.storyouspay.utils

import android.app.Application
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import com.melbetix.storyouspay.R
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import timber.log.Timber

/**
 * Rings at max volume (the delivery notification): the ring volume is raised while the sound plays
 * and the user's volume comes back afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RingtoneManagerWrapperTest {

    @Test
    fun overlappingMaxVolumeRingsRestoreTheUsersVolume() {
        val app = RuntimeEnvironment.getApplication()
        val audio = app.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0)
        val sound = Uri.parse("android.resource://${app.packageName}/${R.raw.notification}")
        // Gives the player of this resource a duration of 1000 ms and a preparation delay of 0, so
        // playback ends only after the looper clock has moved 1000 ms past its start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1000, 0))
        val playing = LinkedBlockingQueue<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("Ringing")) playing.add(message)
            }
        }
        Timber.plant(tree)
        try {
            val ringtones = RingtoneManagerWrapper(app)
            val first = ringtones.ring(R.raw.notification, true)
            assertNotNull(playing.poll(10, TimeUnit.SECONDS))
            // After 500 ms the first sound is halfway through its 1000 ms, so the second ring
            // overlaps it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // the second ring starts while the first still plays, at the raised volume
            val second = ringtones.ring(R.raw.notification, true)
            assertNotNull(playing.poll(10, TimeUnit.SECONDS))
            // The clock now stands 1100 ms after the first start, which is past the first sound's
            // end, so its job can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            runBlocking { first.join() }
            // The second sound began about 500 ms in and ends about 1500 ms in, and the clock now
            // reaches about 2100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            runBlocking { second.join() }
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING))
        } finally {
            // Uprooted in finally so that the tree never keeps collecting logs in later tests,
            // even when an assert fails.
            Timber.uproot(tree)
        }
    }
}
