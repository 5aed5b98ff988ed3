/*
 * Composable screen content that shows a centred greeting block made of a localized welcome line,
 * the place name in bold 24sp, and, when a logo value is present, an image loaded by Coil from it.
 * An outer full-width column holds a full-height row, whose inner column is centred vertically, so
 * the block sits in the middle of the available space.
 */
package com.melbetix.storyouspay.features.remoteTerminal.server.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melbetix.storyouspay.R
import kotlin.text.isNullOrBlank

@Composable
fun EmptyContent(placeName: String, placeLogo: String?) =
    Column(modifier = Modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // With a null or blank logo only the welcome line and the place name are drawn.
            // The Row takes the full available height so the inner Column can be centred
            // vertically within it.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // CenterVertically on this child overrides the Row's Top alignment, and
                // wrapContentHeight keeps the column only as tall as its texts and image so there
                // is slack left to centre it in.
                Column(modifier = Modifier.align(Alignment.CenterVertically).wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {

                    // fillMaxWidth together with TextAlign.Center centres the text across the
                    // column even though the column's horizontalAlignment is Start.
                    Text(
                        text = stringResource(id = R.string.trt_display_welcome),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = placeName,
                        modifier = Modifier.fillMaxWidth(),
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp,
                        textAlign = TextAlign.Center
                    )

                    // Empty and whitespace-only strings count as absent here, so no image load is
                    // started for them.
                    if (!placeLogo.isNullOrBlank()) {
                        // Coil loads the image asynchronously from the string model and stretches
                        // it to the column width.
                        AsyncImage(
                            model = placeLogo,
                            contentDescription = stringResource(R.string.trt_display_empty),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                }
            }
}
