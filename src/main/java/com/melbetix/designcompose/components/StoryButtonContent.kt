/*
 * Lays out button content as an optional icon followed by an optional label. The resource overload
 * turns IDs into a string and a painter, then delegates to the value overload. That overload draws
 * whichever parts are non-null, in order, and adds a start gap to the label only when an icon
 * comes first. With both null, nothing is emitted. The preview shows text only, icon only, and
 * both together.
 */
package com.melbetix.designcompose.components

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.R
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme

/**
 * Universal button content with text and/or icon
 */
@Composable
fun StoryButtonContent(
    @StringRes textResId: Int? = null,
    @DrawableRes iconResId: Int? = null,
) = StoryButtonContent(
    text = textResId?.let { stringResource(it) },
    iconPainter = iconResId?.let { painterResource(it) },
)

/**
 * Universal button content with text and/or icon
 */
@Composable
fun StoryButtonContent(
    text: String? = null,
    iconPainter: Painter? = null
) {
    // Show icon
    if (iconPainter != null) {
        // The icon is decorative, with no content description, and is sized to a third of the
        // theme's minimum touch size; for example, 48.dp gives 16.dp.
        Icon(
            painter = iconPainter,
            contentDescription = null,
            modifier = Modifier.size(MelbetixTheme.dimens.minTouchableSize / 3)
        )
    }
    // Show label, padded when an icon precedes it
    if (text != null) {
        // The 8.dp gap separates the label from the icon, while a label on its own starts flush.
        val modifier = if (iconPainter != null) {
            Modifier.padding(start = 8.dp)
        } else Modifier
        Text(
            text = text,
            modifier = modifier,
            style = MelbetixTheme.typography.button
        )
    }
}

@Preview(name = "L", locale = "cs")
@Preview(name = "D", locale = "cs", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun StoryButtonContentPreview() {
    MelbetixLightTheme {
        StoryButtonContent(text = "Text only")
        StoryButtonContent(iconPainter = painterResource(id = R.drawable.button_references_icon_form))
        StoryButtonContent(text = "Text", iconPainter = painterResource(id = R.drawable.button_references_icon_form))
    }
}
