/*
 * Creates ComposeView hosts for fragment UI, and their composition is disposed when the view
 * tree's lifecycle owner is destroyed. The overlay variant puts a full-size dark gray layer over
 * the given content. The layer's opacity follows alphaOverlay, and the click callback is attached
 * only while that opacity is above zero.
 */
package com.melbetix.designcompose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

fun Fragment.overlayFragmentComposeView(
    alphaOverlay: State<Float>,
    onOverlayClick: () -> Unit,
    context: Context = requireContext(),
    content: @Composable () -> Unit
): ComposeView =
    fragmentComposeView(context) {
        Box {
            // The overlay only intercepts clicks while it is visible
            val consumeClicks by remember {
                // The value is derived so that the click modifier is rebuilt only when alpha
                // crosses zero, not on every change of the alpha value.
                derivedStateOf { alphaOverlay.value > 0f }
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(Float.MAX_VALUE)
                    .thenIf(consumeClicks) {
                        clickable(
                            onClick = onOverlayClick
                        )
                    }
                    .graphicsLayer {
                        // Alpha is read inside the layer block, so changes to it redraw the layer
                        // without recomposing.
                        alpha = alphaOverlay.value
                    }
                    .background(Color.DarkGray)
            )
            content()
        }
    }

fun Fragment.fragmentComposeView(context: Context = requireContext(), content: @Composable () -> Unit): ComposeView {
    return ComposeView(context).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            content()
        }
    }
}
