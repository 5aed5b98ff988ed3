/*
 * Holds one reusable composable lambda that picks what an async image draws from its painter's
 * current state.
 */
package com.melbetix.storyouspay.features.retailSale.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.melbetix.transactions.R

/**
 * Because the lambda is an object-held val, the instance is built once and reused.
 */
object ComposableSingletonsMenuItemListUIKt {

    // Shows the loaded image with rounded corners, or a question icon when loading failed.
    internal val lambda1: @Composable SubcomposeAsyncImageScope.() -> Unit = {
        val painterState = painter.state
        if (painterState is AsyncImagePainter.State.Success) {
            // Fills the available space and clips to 5 dp rounded corners.
            SubcomposeAsyncImageContent(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(
                        RoundedCornerShape(
                            5.dp
                        )
                    )
            )
        } else if (painterState is AsyncImagePainter.State.Error) {
            // Loading and empty states match neither branch, so nothing is drawn then. On error, a
            // local question drawable is shown with a content description.
            Icon(
                painterResource(
                    R.drawable.fa_question_light
                ), "Error loading image"
            )
        }
    }
}
