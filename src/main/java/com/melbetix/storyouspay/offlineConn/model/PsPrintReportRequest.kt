/*
 * Describes one print attempt by its time, ids, type, optional error number and whether it
 * printed.
 */
package com.melbetix.storyouspay.offlineConn.model

data class PsPrintReportRequest(
    val timestamp: Long,
    val printId: String?,
    val printerId: String?,
    val printType: Int,

    val error: Int?,

    val printed: Boolean
)
