/*
 * Lays out a private preview of StoryTextButton in a padded column with 8 dp gaps, trying three
 * content variants: icon only, text only, and text with icon. The same three then repeat below a
 * divider with enabled set to false, so each variant can be compared in both states.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.R

@Composable
private fun StoryTextButtonPreviewContent() {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each onClick is an empty lambda, so tapping any button in the preview does nothing.
        StoryTextButton(onClick = {}, content = { StoryButtonContent(iconResId = R.drawable.fa_triangle_exclamation_light) })
        StoryTextButton(onClick = {}, content = { StoryButtonContent("Understand") })
        // The text-and-icon variant passes a painter, loaded inside the content lambda, instead of
        // a resource id.
        StoryTextButton(
            onClick = {},
            content = {
                StoryButtonContent(
                    text = "Understand",
                    iconPainter = painterResource(R.drawable.fa_triangle_exclamation_light)
                )
            })
        Divider()
        // These three rows follow the same order as the three above, so each disabled button can
        // be matched to its enabled twin.
        StoryTextButton(onClick = {}, enabled = false, content = { StoryButtonContent(iconResId = R.drawable.fa_triangle_exclamation_light) })
        StoryTextButton(onClick = {}, enabled = false, content = { StoryButtonContent("Understand") })
        StoryTextButton(
            onClick = {},
            enabled = false,
            content = {
                StoryButtonContent(
                    text = "Understand",
                    iconPainter = painterResource(R.drawable.fa_triangle_exclamation_light)
                )
            })
    }
}
