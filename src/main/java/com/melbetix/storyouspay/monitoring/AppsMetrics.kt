package com.melbetix.storyouspay.monitoring

/**
 * Single integer metric with a fixed default, stored by Monitoring under the apps key.
 */
data class AppsMetrics (
    val melbetix: Int = 301804
)
