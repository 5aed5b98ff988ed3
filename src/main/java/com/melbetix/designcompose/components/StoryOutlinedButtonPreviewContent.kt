/*
 * Renders a design-time preview that stacks six StoryOutlinedButton samples in one padded column:
 * an enabled group and a disabled group, each with icon-only, text-only and icon-plus-text
 * content, split by a StoryDivider.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
@Preview(
    showBackground = true
)
private fun StoryOutlinedButtonPreviewContent() {
    // Items are 8dp apart and the column is inset 8dp, so samples touch neither each other nor the
    // preview edge.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(8.dp)
    ) {
        Text("Enabled")
        StoryOutlinedButton(onClick = {}) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Example icon")
        }
        StoryOutlinedButton(onClick = {}) {
            Text(text = "Outlined button")
        }
        // Icon and Text go into one content lambda, and StoryOutlinedButton decides how they are
        // arranged.
        StoryOutlinedButton(onClick = {}) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Example icon")
            Text(text = "Outlined button")
        }
        StoryDivider()
        Text("Disabled")
        // The disabled group repeats the same three contents with enabled = false, so the groups
        // differ only in that flag.
        StoryOutlinedButton(onClick = {}, enabled = false) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Example icon")
        }
        StoryOutlinedButton(onClick = {}, enabled = false) {
            Text(text = "Outlined button")
        }
        StoryOutlinedButton(onClick = {}, enabled = false) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Example icon")
            Text(text = "Outlined button")
        }
    }
}
