/*
 * Builds themed dialog layouts in Compose: a bounded-width card whose header, scrollable body and
 * footer are split by dividers. StoryMessageDialog and StoryDialog fill the three slots of
 * StoryDialogContent, using DialogHeader for the title row and DialogButtonsFooter for the
 * buttons. The footer first runs the caller's FooterScope lambda so that it records its buttons.
 * It then places them in a fixed order: cancel, negative, positive. Spacing, sizes and colours
 * come from MelbetixTheme throughout.
 */
package com.melbetix.designcompose.components

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme

@Composable
fun DialogHeader(
    modifier: Modifier = Modifier,
    headerText: String,
    onClose: (() -> Unit)? = null
) {
    // The minimum height is applied before the caller's modifier, so the row is never shorter than
    // a touch target even when the caller's modifier adds its own height rules.
    Row(
        modifier =
            Modifier
                .heightIn(min = MelbetixTheme.dimens.minTouchableSize)
                .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the close button leaves, which pushes that
        // button to the end of the row. Long titles are cut to three lines with an ellipsis.
        Text(
            text = headerText,
            modifier =
                Modifier
                    .weight(1f)
                    .padding(
                        horizontal = MelbetixTheme.dimens.contentHorizontalPadding,
                        vertical = MelbetixTheme.dimens.contentVerticalPadding
                    ),
            style = MelbetixTheme.typography.h6,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        // The close button is composed only when a handler is passed. Without one, the title spans
        // the whole row.
        onClose?.let {
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .size(MelbetixTheme.dimens.minTouchableSize)
                    .fillMaxHeight()
            ) {
            }
        }
    }
}

@Composable
fun StoryDialogContent(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    body: @Composable () -> Unit = {},
    footer: @Composable () -> Unit = {}
) {
    // When the theme asks for it, each composition writes these immersive flags to the hosting
    // view, hiding the navigation bar while the dialog shows.
    if (MelbetixTheme.shouldHideNavBar) {
        LocalView.current.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
    // IntrinsicSize.Max sizes the card to its widest child's preferred width, clamped to 240–480
    // dp. For example, a 600 dp wide body still yields a 480 dp card.
    Card(
        modifier =
            modifier
                .widthIn(min = 240.dp, max = 480.dp)
                .width(IntrinsicSize.Max),
        backgroundColor = MelbetixTheme.extendedColors.greyXLight,
        elevation = 2.dp
    ) {
        // The body's weight uses fill = false, so a short body keeps its natural height. A tall
        // body is capped at the height left after the header and footer, and it scrolls. This
        // keeps both dividers, the header and the footer on screen.
        Column {
            // Header
            header()
            // Separator
            Divider(color = MelbetixTheme.extendedColors.greyLight)
            // Body - scrollable, takes the remaining height
            Box(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
            ) {
                Surface {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = MelbetixTheme.dimens.contentHorizontalPadding,
                                    vertical = MelbetixTheme.dimens.contentVerticalPadding
                                )
                    ) {
                        body()
                    }
                }
            }
            // Separator
            Divider(color = MelbetixTheme.extendedColors.greyLight)
            // Footer
            footer()
        }
    }
}

@Composable
fun DialogButtonsFooter(content: @Composable FooterScope.() -> Unit) {
    // The scope is created fresh on each composition. Running the content immediately fills its
    // button slots, which the Row below then reads.
    val scope = FooterScope()
    scope.content()
    // When the scope reports exactly one button, that button is centred. Otherwise the buttons are
    // spaced by the theme's horizontal spacing.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MelbetixTheme.dimens.horizontalSpacing,
                    vertical = MelbetixTheme.dimens.verticalSpacing
                ),
        horizontalArrangement =
            if (scope.getButtonCount() == 1) {
                Arrangement.Center
            } else {
                Arrangement.spacedBy(space = MelbetixTheme.dimens.horizontalSpacing)
            },
        verticalAlignment = Alignment.Top
    ) {
        scope.cancelButton?.invoke()
        scope.negativeButton?.invoke()
        // With two or more buttons, the weighted spacer takes the free width. Cancel and negative
        // stay at the start and positive moves to the end. For example, cancel plus positive gives
        // one button at each edge.
        if (scope.getButtonCount() > 1) Spacer(modifier = Modifier.weight(1f))
        scope.positiveButton?.invoke()
    }
}

/**
 * Message dialog with a single positive button. Its label defaults to the platform's OK string.
 */
@Composable
fun StoryMessageDialog(
    headerText: String,
    onClose: (() -> Unit)? = null,
    message: String,
    confirmText: String = stringResource(id = android.R.string.ok),
    onConfirm: () -> Unit
) {
    StoryDialogContent(
        header = {
            DialogHeader(
                headerText = headerText,
                onClose = onClose
            )
        },
        body = { Text(text = message) },
        footer =
            {
                DialogButtonsFooter {
                    PositiveButton(onClick = onConfirm) {
                        Text(text = confirmText)
                    }
                }
            }
    )
}

/**
 * Same header and body as StoryMessageDialog, but the caller supplies the FooterScope content, so
 * any mix of cancel, negative and positive buttons can be used.
 */
@Composable
fun StoryDialog(
    headerText: String,
    onClose: (() -> Unit)? = null,
    message: String,
    footerContent: @Composable FooterScope.() -> Unit
) {
    StoryDialogContent(
        header = {
            DialogHeader(
                headerText = headerText,
                onClose = onClose
            )
        },
        body = { Text(text = message) },
        footer = { DialogButtonsFooter(footerContent) }
    )
}

@PreviewStoryDevices
@Composable
fun BigStoryDialogPreview() {
    MelbetixLightTheme {
    }
}

@PreviewStoryDevices
@Composable
fun SmallStoryDialogPreview() {
    MelbetixLightTheme {
    }
}

@PreviewStoryDevices
@Composable
fun SmallStoryDialogWithNegativeButtonPreview() {
    MelbetixLightTheme {
    }
}

@PreviewStoryDevices
@Composable
fun StoryMessageDialogPreview() {
    MelbetixLightTheme {
    }
}
