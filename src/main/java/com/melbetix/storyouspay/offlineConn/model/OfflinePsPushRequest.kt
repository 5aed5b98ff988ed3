/*
 * One offline payment-session push, holding its nonce, optional session code, body text and print
 * commands.
 */
package com.melbetix.storyouspay.offlineConn.model

import com.melbetix.storyouspay.services.OfflineQueueRunner

data class OfflinePsPushRequest(
        val nonce: String,
        val psCode: String?,
        val body: String,
        val printData: List<OfflineQueueRunner.OfflinePrintCommandData>
)
