/*
 * Declares the two flows CustomerDisplayDescription is given: a nullable address and a TOTP pair.
 */
package com.melbetix.storyouspay.features.settings.customerDisplay

import kotlinx.coroutines.flow.Flow

interface CustomerDisplayData {
    val ipAddress: Flow<String?>
    val totp: Flow<Pair<String, Long>>
}
