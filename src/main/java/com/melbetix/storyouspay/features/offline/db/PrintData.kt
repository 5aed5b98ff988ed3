/*
 * Row shape of getPrintData's join, pairing a nonce's request data with its print data.
 */
package com.melbetix.storyouspay.features.offline.db

data class PrintData(
    val nonce: Long,
    val requestData: String,
    val printData: String
)
