package com.melbetix.offlinecomm.model

/**
 * A request received by the offline server: its body (null when it has none) and its query
 * parameters, each name with all its values.
 */
data class Request(
    val body: String?,
    val parameters: Map<String, List<String>>?
)
