/*
 * Shows loading spinners for story screens, one plain and one over a translucent black scrim, with
 * a preview of each inside a theme.
 */
package com.melbetix.designcompose.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.TeyaTheme

/**
 * Default opacity of the black scrim; 0.5 lets half of the content beneath show through.
 */
private const val OVERLAY_ALPHA = 0.5f

@Composable
fun StoryOverlayLoader(overlayAlpha: Float = OVERLAY_ALPHA) {
    // Alpha comes before background, so the black fill is drawn at overlayAlpha; zIndex 1 keeps
    // this scrim below the spinner box when both sit in one parent.
    Box(modifier = Modifier
        .fillMaxSize()
        .alpha(overlayAlpha)
        .zIndex(1f)
        .background(color = Color.Black)) {}
    // With no size modifier this box wraps the indicator, so Center aligns it only within that
    // box.
    Box(modifier = Modifier.zIndex(2f)) {
        CircularProgressIndicator(modifier = Modifier
            .align(Alignment.Center)
            .width(48.dp), color = Color.White)
    }
}

@Composable
fun StoryLoader() {
    Box() {
        // No colour is given, so the indicator takes the theme's default.
        CircularProgressIndicator(modifier = Modifier
            .align(Alignment.Center)
            .width(48.dp))
    }

}

/**
 * Renders StoryLoader in day and night uiMode, both wrapped in MelbetixLightTheme.
 */
@Composable
@Preview(name = "Teya Loader")
@Preview(name = "Teya Loader Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun LoaderPreview() {
    MelbetixLightTheme {
        StoryLoader()
    }
}

@Preview(name = "Overlay Loader")
@Composable
fun OverlayLoaderPreview() {
    TeyaTheme() {
        StoryOverlayLoader()
    }
}
