package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.melbetix.storyouspay.extensions.repProvider
import java.net.InetAddress
import java.net.Socket
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

internal val defaultSocketFactory = { Socket() }
/**
 * The resolved address is discarded, so only a thrown exception marks this check as failed.
 */
internal val defaultDnsChecker: () -> Unit = { InetAddress.getByName("www.google.com") }

internal val defaultSpeedTestFileUrlProvider = suspend {
    // Limits the storage lookup to ten seconds, so a hanging lookup throws instead of stalling the
    // check.
    withTimeout(10.seconds) {
        Firebase.storage.getReferenceFromUrl("gs://speedtest-bucket.example/connection_test")
            .downloadUrl.await().toString()
    }
}

internal val defaultOfflineModePossible: (context: Context) -> Boolean = {
    val deviceConfig = it.repProvider.deviceConfig
    deviceConfig.isMaster || deviceConfig.shouldUseRelay(it)
}
