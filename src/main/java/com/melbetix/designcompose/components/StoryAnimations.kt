/*
 * Produces a continuous rotation angle and passes it to the caller's content as a lambda. An
 * infinite transition animates a float from 0 to 360 degrees over two seconds with linear easing,
 * repeating in the given mode. When disabled, a remembered state fixed at 0 is used instead. The
 * preview spins a progress indicator with the angle.
 */
package com.melbetix.designcompose.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.MelbetixLightTheme

/**
 * One full turn, the end value of each cycle.
 */
private const val MAX_DEGREE = 360f

/**
 * Milliseconds per cycle, so the linear spin runs at 180 degrees per second.
 */
private const val TWEEN_DURATION = 2000

/**
 * Infinite rotation animation
 */
@Composable
fun InfiniteRotateAnimation(
    enabled: Boolean = true,
    label: String = "Infinite rotation animation",
    repeatMode: RepeatMode = RepeatMode.Restart,
    content: @Composable (angle: () -> Float) -> Unit,
) {
    val infiniteTransition = rememberInfiniteTransition(label = label)
    // Both branches give a State of Float. Nothing writes the disabled one, so it stays at 0.
    val angle = if (enabled) {
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = MAX_DEGREE,
            animationSpec = infiniteRepeatable(
                animation = tween(TWEEN_DURATION, easing = LinearEasing),
                repeatMode = repeatMode,
            ),
            label = label,
        )
    } else {
        // Disabled animation stays at a fixed angle
        remember { mutableFloatStateOf(0f) }
    }

    // The lambda reads the state only when it is called, which lets callers defer the read.
    content { angle.value }
}

@Preview(name = "L", locale = "cs")
@Composable
fun RotatingFlowAnimationPreview() {
    MelbetixLightTheme {
        Column {
            InfiniteRotateAnimation {
                val rotation = it()
                CircularProgressIndicator(
                    modifier = Modifier
                        .graphicsLayer { rotationZ = rotation }
                        .padding(8.dp)
                        .size(50.dp),
                    strokeWidth = 8.dp,
                )
            }
        }
    }
}
