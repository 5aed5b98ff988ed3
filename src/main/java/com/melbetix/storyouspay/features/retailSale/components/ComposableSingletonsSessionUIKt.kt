/*
 * Holds one reusable composable lambda for a lazy list row that shows a centred message.
 */
package com.melbetix.storyouspay.features.retailSale.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * Because the lambda is an object-held val, the instance is built once and reused.
 */
object ComposableSingletonsSessionUIKt {

    // Placeholder row shown when the session has no items.
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            "No ordered items",
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
