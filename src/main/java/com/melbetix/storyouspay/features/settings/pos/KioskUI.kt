/*
 * Draws the kiosk settings content inside the app's Compose theme: a padded column, spaced by the
 * theme's dimensions, that holds one centred button. Pressing the button hands the remembered text
 * value to the start callback. KioskPreview renders the same content with a no-op callback for
 * device previews.
 */
package com.melbetix.storyouspay.features.settings.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.utils.ThemeHelper

@Composable
fun Kiosk(
    start: (url: String?) -> Unit,
) = ThemeHelper.ComposeTheme {
    // TODO Base url always keyReader...
    // TODO input field with start button
    // TODO upload button?
    // TODO Vue – Import PLU/Other
    Column(
        modifier = Modifier.padding(
            horizontal = MelbetixTheme.dimens.contentHorizontalPadding,
            vertical = MelbetixTheme.dimens.contentVerticalPadding,
        ),
        verticalArrangement = Arrangement.spacedBy(MelbetixTheme.dimens.verticalSpacing),
    ) {
        // remember keeps this value across recompositions, starting from an empty string, so while
        // it stays empty a press calls start with null.
        var value by remember { mutableStateOf("") }
        Button(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = {
                // a blank url is passed on as null
                start(value.ifBlank { null })
            },
        ) {
            // TODO Text
        }
    }
}

@PreviewStoryDevices
@Composable
fun KioskPreview() {
    // The empty lambda lets the preview render without launching anything.
    Kiosk(
        start = {},
    )
}
