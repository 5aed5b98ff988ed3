/*
 * Supplies a composable that draws CustomerDisplayDescription from fixed data, using an anonymous
 * CustomerDisplayData whose flows each emit one value and then complete, so no view model is
 * needed.
 */
package com.melbetix.storyouspay.features.settings.customerDisplay

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

// Customer display description filled with fixed sample data.
internal val customerDisplayDescriptionSample: @Composable () -> Unit = {
    CustomerDisplayDescription(object : CustomerDisplayData {
        override val ipAddress: Flow<String?> = flowOf("192.168.1.1")
        override val totp: Flow<Pair<String, Long>> = flowOf("123456" to 77000L)
    })
}
