/*
 * Draws a checkbox next to a caller-supplied label inside an 8dp rounded outline. Tapping anywhere
 * in the row calls onCheckedChange with the flipped value.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A checkbox with its label inside an outlined box; the whole box toggles it.
 */
@Composable
fun OutlinedCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable () -> Unit,
) {
    // Order matters. The caller's modifier sits outside the border, the toggleable covers the
    // whole outlined area, and the end padding only keeps the label off the right edge.
    Row(
        modifier = modifier
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp))
            .toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange)
            .padding(end = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null callback makes the checkbox display-only, so every tap goes through the row's
        // toggleable, which also reports the checkbox role.
        Checkbox(checked = checked, onCheckedChange = null)
        label()
    }
}
