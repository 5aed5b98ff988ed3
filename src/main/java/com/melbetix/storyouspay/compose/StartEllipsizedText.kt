/*
 * Draws text cut from the start behind a leading ellipsis, raising a remembered offset after each
 * overflowing layout until the text fits in maxLines.
 */
package com.melbetix.storyouspay.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
fun StartEllipsizedText(
    text: String,
    modifier: Modifier,
    maxLines: Int
) {

    // Resets to 0 when text changes, and 0 draws the full text.
    var offset by remember(text) { mutableStateOf(0) }

    val drawnText = if (offset <= 0) text else {
        "\u2026" + text.substring(offset)
    }

    Text(
        text = drawnText,
        modifier = modifier,
        maxLines = maxLines,
        onTextLayout = {
            // Cut characters from the start until the text no longer overflows
            if (it.hasVisualOverflow) {
                if (offset == 0) {
                    // First overflow drops every character past the last visible line, e.g. length
                    // 50 ending at 40 gives offset 10.
                    offset = it.layoutInput.text.length - it.getLineEnd(it.lineCount - 1, true)
                } else {
                    // Later overflows, such as from the added ellipsis, trim one more character
                    // per layout.
                    offset++
                }
            }
        })
}
