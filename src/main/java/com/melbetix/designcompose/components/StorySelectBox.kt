/*
 * Builds a read-only dropdown select box on Material's ExposedDropdownMenuBox, with a
 * StoryTextField that shows the given text and an arrow that turns with the menu state. The menu
 * lists every SelectableOption with an optional icon. The open or closed state is kept inside the
 * composable. A choice is only reported through onItemSelected, so the caller must pass the new
 * text back in. A helper turns an option's icon into a leading-icon slot.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.melbetix.designcompose.R
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StorySelectBox(
    modifier: Modifier = Modifier,
    options: List<SelectableOption>,
    text: String,
    background: Color = MelbetixTheme.extendedColors.greyXLight,
    isError: Boolean = false,
    enabled: Boolean = true,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    onItemSelected: (SelectableOption) -> Unit
) {
    // Starts closed; the box toggles it, and dismissing the menu or clicking an item closes it.
    var expanded by remember { mutableStateOf(false) }

    // Combining the flag with enabled keeps the menu shut when the box is disabled while open; the
    // toggle is also ignored then.
    ExposedDropdownMenuBox(
        expanded = expanded && enabled,
        onExpandedChange = { if (enabled) expanded = !expanded }
    ) {
        // Typing is blocked and value changes are dropped, so the shown text changes only when the
        // caller supplies a new text.
        StoryTextField(
            value = text,
            onValueChange = { },
            modifier = modifier,
            background = background,
            isError = isError,
            enabled = enabled,
            readOnly = true,
            leadingIcon = leadingIcon,
            trailingIcon = {
                ExpandArrowIcon(expanded)
            },
            placeholder = placeholder
        )
        ExposedDropdownMenu(
            expanded = expanded && enabled,
            onDismissRequest = {
                expanded = false
            }
        ) {
            // An empty options list still opens, showing a menu with no items.
            options.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        onItemSelected(option)
                        expanded = false
                    },
                    modifier = Modifier.height(MelbetixTheme.dimens.minTouchableSize)
                ) {
                    // The icon is drawn only when iconResId is set; its end padding separates it
                    // from the label.
                    option.iconResId?.let {
                        Icon(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier.padding(end = MelbetixTheme.dimens.horizontalSpacing)
                        )
                    }

                    Text(option.text)
                }
            }
        }
    }
}

@Composable
fun ExpandArrowIcon(expanded: Boolean) {
    // Rotating 180 degrees when open flips the arrow to point up.
    Icon(
        painter = painterResource(R.drawable.round_expand_more_24),
        contentDescription = "Select box expand arrow",
        modifier = Modifier.rotate(
            if (expanded) 180f else 0f
        )
    )
}

// Icon of the selected option, or of the fallback resource when the option has none.
@Composable
fun selectedOptionIcon(
    option: SelectableOption?,
    fallbackIconResId: Int? = null
): (@Composable () -> Unit)? =
    (option?.iconResId ?: fallbackIconResId)
        ?.let {
            {
                // When both ids are null, the function returns null and the field gets no leading
                // icon; with a null option, the fallback icon has no content description.
                Icon(
                    painterResource(it),
                    option?.text
                )
            }
        }

@Preview
@Composable
fun StorySelectPreview() {
    MelbetixLightTheme {
        // The text is fixed here, so picking an item in the preview does not change the shown
        // value.
        StorySelectBox(
            text = "First option",
            placeholder = { Text("No option selected") },
            options = listOf(SelectableOption("A", "A", null), SelectableOption("B", "B", null)),
            onItemSelected = { }
        )
    }
}
