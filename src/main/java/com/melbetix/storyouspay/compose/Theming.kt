/*
 * Holds a 48 dp size constant and a progress bar whose height is matched to a centered percentage
 * label drawn over it in a Box.
 */
package com.melbetix.storyouspay.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

val MinTouchableSize = 48.dp

@Composable
fun StoryProgressIndicator(progress: Float) {
    // Progress bar height follows the measured height of the percentage text
    var height by remember { mutableStateOf(0.dp) }
    // Read here because the onSizeChanged callback below needs it to turn pixels into dp.
    val density = LocalDensity.current
    Box {
        // Height starts at 0 dp, so the bar stays hidden until the label's first measurement.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
        )
        // Truncates, e.g. progress 0.756 shows "75 %".
        val text = "${(100 * progress).toInt()} %"
        Text(text,
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { height = with(density) { it.height.toDp() } },
            textAlign = TextAlign.Center)
    }
}
