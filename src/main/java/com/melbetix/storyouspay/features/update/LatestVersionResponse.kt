/*
 * Pairs a release id with the URL for downloading that release.
 */
package com.melbetix.storyouspay.features.update

data class LatestVersionResponse(
    val releaseId: Int,
    val downloadUrl: String
)
