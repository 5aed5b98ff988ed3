/*
 * Wraps the caller's content in a card whose background, content color and border are literal ARGB
 * values rather than theme colors, so the card background and border do not change with dark mode.
 * The preview nests a heading, a paragraph and a button inside it.
 */
package com.melbetix.designcompose.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.TeyaTheme

@Composable
fun WarningCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Only the modifier and the content vary between uses, while the colors and the 2.dp border
    // stay fixed.
    Card(
        modifier = modifier,
        backgroundColor = Color(0xFFFFF3CD),
        contentColor = Color(0xFF856404),
        border = BorderStroke(2.dp, Color(0xFFFFEEBA)),
        content = content
    )
}

@Preview(name = "L", locale = "cs", showBackground = true)
@Preview(name = "D", locale = "cs", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Composable
fun WarningCardPreview() {
    TeyaTheme {
        WarningCard(Modifier.padding(8.dp)) {
            Column {
                Text("Text in warning card", style = MaterialTheme.typography.h3)
                Text("Paragraph o warning tour right freak dat l'amor, love, love, ba ba ba bych.")
                // A positional String selects the text overload of StoryButtonContent, not the
                // resource ID one.
                StoryButton(onClick = {}) { StoryButtonContent("Button inside the card") }
            }
        }
    }
}
