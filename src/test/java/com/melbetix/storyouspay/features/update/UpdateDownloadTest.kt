/*
 * Serves a generated zip from a local NanoHTTPD server that honours the Range header and records
 * each range asked for. Each reply carries Content-Range and a Content-MD5 taken from
 * announcedMd5. UpdateRepository reaches the server through a Retrofit ExternalApiService. The
 * first test expects three 2000-byte-limited ranges and an identical file. The second announces a
 * wrong digest and expects null after three whole-file tries.
 */
package com.melbetix.storyouspay.features.update

import android.app.Application
import com.melbetix.storyouspay.api.ExternalApiService
import com.melbetix.storyouspay.utils.md5
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The app update download: the APK comes in byte ranges, is checked against the server's MD5 and
 * only then gets its final name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateDownloadTest {

    /** A small unsigned APK. */
    private val apk = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("classes.dex"))
            // The fixed seed gives the same bytes every run; random bytes barely compress, so the
            // apk is a little over 5000 bytes and needs a third range.
            zip.write(kotlin.random.Random(1).nextBytes(5000))
            zip.closeEntry()
        }
    }.toByteArray()

    /**
     * A var so a test can announce a digest other than the apk's real one.
     */
    private var announcedMd5 = apk.inputStream().md5()
    private val ranges = CopyOnWriteArrayList<String>()

    /** Serves the APK by the requested byte range, as the download server does. */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // Every request is expected to carry a Range header; each is logged in arrival order.
            val range = session.headers["range"]!!.also { ranges += it }
            // Parses "bytes=from-to": an open end such as "bytes=0-" means the last byte, and an
            // end past the file, as in "bytes=4002-6002", is cut to apk.size - 1.
            val (start, end) = range.removePrefix("bytes=").split("-").let { (from, to) ->
                from.toInt() to (to.toIntOrNull() ?: (apk.size - 1)).coerceAtMost(apk.size - 1)
            }
            // The range end is inclusive, hence end + 1 for copyOfRange.
            val part = apk.copyOfRange(start, end + 1)
            return newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, "application/octet-stream",
                part.inputStream(), part.size.toLong()).apply {
                // Gives the served span and the full size, e.g. "bytes 0-2000/<apk size>".
                addHeader("Content-Range", "bytes $start-$end/${apk.size}")
                addHeader("Content-MD5", announcedMd5)
            }
        }
    }

    private lateinit var repository: UpdateRepository

    @Before
    fun start() {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.listeningPort}/").build()
            .create(ExternalApiService::class.java)
        repository = UpdateRepository(externalApiService = { api })
    }

    @After
    fun stop() = server.stop()

    @Test
    fun downloadsTheApkInRangesAndChecksItsMd5() = runBlocking {
        // rangeLimit 2000 splits the download; retryDelay 10 keeps the retries short.
        val path = repository.downloadNewUpdate("http://127.0.0.1:${server.listeningPort}/update.apk",
            "update_301900.apk", rangeLimit = 2000, retryDelay = 10)!!

        assertEquals("update_301900.apk", File(path).name)
        assertArrayEquals(apk, File(path).readBytes())
        // Each start is the previous end + 1 and each end is start + 2000, so every request asks
        // for 2001 bytes; the server caps the last one.
        assertEquals(listOf("bytes=0-2000", "bytes=2001-4001", "bytes=4002-6002"), ranges)
        // The .tmp file was renamed to the final name, so none is left.
        assertFalse(File(File(path).parentFile, "update_301900.apk.tmp").exists())
    }

    @Test
    fun checksumMismatchDiscardsTheDownload() = runBlocking {
        // A 32-character value that differs from the apk's digest, so every check fails.
        announcedMd5 = "0".repeat(32)
        val path = repository.downloadNewUpdate("http://127.0.0.1:${server.listeningPort}/update.apk",
            "update_301901.apk", retryDelay = 10)

        assertNull(path)
        // Every try downloads the whole file again, and nothing is left behind.
        assertEquals(listOf("bytes=0-", "bytes=0-", "bytes=0-"), ranges)
        // Neither the final file nor its .tmp may remain in the external storage "download"
        // directory.
        val dir = File(android.os.Environment.getExternalStorageDirectory(), "download")
        assertFalse(File(dir, "update_301901.apk").exists() || File(dir, "update_301901.apk.tmp").exists())
    }
}
