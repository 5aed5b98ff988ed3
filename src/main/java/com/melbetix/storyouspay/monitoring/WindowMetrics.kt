/*
 * Plain value holding screen diagonal in inches, a density flag and orientation.
 */
package com.melbetix.storyouspay.monitoring

data class WindowMetrics(
    val diagonalInches: Double,
    val isFakeDensity: Boolean,
    val screenOrientation: String,
)
