/*
 * Draws a painter-based icon in a box the theme's minimum touchable size, with the glyph inset by
 * a third of that size on each side, plus a device preview.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme

/**
 * A Story styled icon.
 *
 * Simply wraps an icon from material sized to the minimum touchable size.
 *
 */
@Composable
fun StoryIcon(
    painter: Painter,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain; the padding then sits inside the fixed size,
    // so if the minimum were 48dp, 16dp per side would leave a 16dp glyph.
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.then(
            Modifier
                .size(MelbetixTheme.dimens.minTouchableSize)
                .padding(MelbetixTheme.dimens.minTouchableSize / 3) // bigger touch area
        ),
    )
}

@PreviewStoryDevices
@Composable
fun StoryIconPreview() {
    TeyaTheme {
        // This calls the material Icon directly with a vector at a fixed 96dp, so StoryIcon's
        // sizing and padding do not apply here.
        Icon(Icons.Default.ArrowBack, modifier = Modifier.size(96.dp), contentDescription = "test")
    }
}
