/*
 * Builds a preview screen that stacks six StoryPreference variants in one Column, with a Divider
 * between each pair. The variants cover icon only, a rotating icon with summary, text only, an
 * action without an icon, a reserved start space, and a disabled row. Only the second variant has
 * state: a remembered Boolean that its click handler flips, which drives rotateIcon on the next
 * recomposition.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.melbetix.designcompose.R
import com.melbetix.designcompose.MelbetixTheme

@Suppress("ktlint", "detekt", "FunctionName", "FunctionNaming")
object ComposableSingletonsStoryPreference {
    /**
     * The lambda is stored once in the object, so every caller gets the same composable content.
     * Any state lives in remember calls inside it.
     */
    internal val preview: @Composable () -> Unit = {
        // ktlint-disable
        Column(
            modifier = Modifier,
            Arrangement.Top,
            Alignment.Start
        ) {
            /* Preference with an icon */
            StoryPreference(
                iconRes = R.drawable.xmark_light,
                text = "Preference with an icons",
                actionIcon = R.drawable.fa_triangle_exclamation_light
            )

            // Each Divider uses the theme's greyLight colour, so all separators match.
            Divider(color = MelbetixTheme.extendedColors.greyLight)
            /* Preference with a rotating icon and summary */
            var isRotating by remember {
                // The starting value is true, so the icon is passed as rotating on the first
                // composition.
                mutableStateOf(true)
            }

            // The lambda reads and writes the isRotating delegate, so each click flips the
            // remembered state. Compose then recomposes, and StoryPreference gets the new
            // rotateIcon value.
            val rotateOnClick: (() -> Unit)? = {
                isRotating = isRotating.not()
            }
            // trimMargin keeps both lines of this text, because neither line begins with the
            // default "|" prefix.
            StoryPreference(
                iconRes = R.drawable.fa_triangle_exclamation_light,
                text = """Preference multiline text
with a rotating icon and summary""".trimMargin(),
                summaryText = """Click me to stop/start rotation :)""",
                rotateIcon = isRotating,
                actionIcon = R.drawable.fa_triangle_exclamation_light,
                onClick = rotateOnClick
            )

            Divider(color = MelbetixTheme.extendedColors.greyLight)

            /* Preference without an icon and long text */
            StoryPreference(
                text = "Simple preference, no space, but a very very very very very very very very very very long text"
            )

            Divider(color = MelbetixTheme.extendedColors.greyLight)

            /* preference with an action */
            StoryPreference(
                text = "Preference without a left space, with an action",
                summaryText = "No icon summary",
                actionIcon = R.drawable.fa_triangle_exclamation_light,
                onClick = { },
                onActionClick = { }
            )

            Divider(color = MelbetixTheme.extendedColors.greyLight)

            /* preference with a reserved icon space, with an action */
            StoryPreference(
                text = "Preference with a reserved icon space and action",
                startSpaceReserved = true,
                summaryText = "Reserved icon summary",
                actionIcon = R.drawable.xmark_light,
                onActionClick = {}
            )

            // The last variant passes both enabled = false and rotateIcon = true, so the disabled
            // row still asks for a rotating icon.
            Divider(color = MelbetixTheme.extendedColors.greyLight)

            /* Disabled preference with an icon */
            StoryPreference(
                iconRes = R.drawable.xmark_light,
                text = "Preference disabled",
                startSpaceReserved = true,
                summaryText = "Disabled summary",
                enabled = false,
                rotateIcon = true
            )
        }
    }
} // ktlint-disable
