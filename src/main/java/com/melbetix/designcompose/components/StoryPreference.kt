/*
 * Draws a settings-style row with optional icons, a title, a summary and a side action.
 * StoryPreference turns drawable resource ids into icon lambdas, each wrapped in
 * InfiniteRotateAnimation, and passes them to StoryBasePreference. StoryBasePreference builds the
 * row: an optional left icon slot, a weighted text column, then either a divider and clickable
 * action box or a plain right icon. The enabled flag picks the LocalContentAlpha the row provides,
 * and it also decides whether any click handler is active.
 */
package com.melbetix.designcompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.thenIf

/**
 * Fraction of minTouchableSize used for the icon slots; for example, a 48dp touchable size gives
 * 21.6dp slots.
 */
private const val PREFERENCE_ICON_SCALE = 0.45f

/**
 * Product block preference item.
 *
 * @param leftIcon left icon
 * @param text text
 * @param reserveIconSpace reserve icon space with start padding to align texts
 * @param summary optional additional text to preference text
 * @param enabled enabled
 * @param rotateLeftIcon rotate indefinitely left icon
 * @param rotateRightIcon rotate indefinitely right icon
 * @param rightIcon right icon
 * @param onActionClick right action click
 * @param onClick row click
 */
@Composable
fun StoryPreference(
    @DrawableRes leftIcon:Int?=null,
    text: String,
    reserveIconSpace: Boolean = false,
    summary: String? = null,
    enabled: Boolean = true,
    rotateLeftIcon:Boolean = false,
    rotateRightIcon:Boolean = false,
    @DrawableRes rightIcon:Int?=null,
    onActionClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
)=StoryBasePreference(leftIcon?.let {{
    // A null leftIcon id yields a null slot lambda, so the base draws no left box unless
    // reserveIconSpace is set. The rotation lambda is called inside the graphicsLayer block, so
    // the angle is fetched when the layer is configured rather than when the Icon is composed.
    InfiniteRotateAnimation(enabled = rotateLeftIcon){ rotation->
    Icon(painterResource(it), contentDescription = null, modifier = Modifier.fillMaxSize().graphicsLayer {
        rotationZ=rotation()
    })
}}},text,reserveIconSpace,summary, enabled,rightIcon?.let {{ InfiniteRotateAnimation(enabled = rotateRightIcon){ rotation->
    Icon(painterResource(it), contentDescription = null, modifier = Modifier.fillMaxSize().graphicsLayer {
        // Same wrapping as the left icon, but driven by rotateRightIcon and passed on as the right
        // slot.
        rotationZ=rotation()
    })
}}},onActionClick, onClick)

/**
 * Basic preference item.
 *
 * @param leftIcon left icon
 * @param text text
 * @param reserveIconSpace reserve icon space with start padding to align texts
 * @param summary optional additional text to preference text
 * @param enabled enabled
 * @param rightIcon right icon
 * @param onActionClick right action click
 * @param onClick item click
 */
@Composable
fun StoryBasePreference(
    leftIcon: @Composable (() -> Unit)? = null,
    text: String,
    reserveIconSpace: Boolean = false,
    summary: String? = null,
    enabled: Boolean = true,
    rightIcon: @Composable (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // The disabled state lowers the alpha instead of hiding content, so a disabled row keeps its
    // layout.
    val contentAlpha = if (enabled) {
        ContentAlpha.high
    } else {
        ContentAlpha.disabled
    }
    // The Row's alpha modifier reads LocalContentAlpha.current inside this provider, so it gets
    // the value chosen above rather than the caller's.
    CompositionLocalProvider(LocalContentAlpha provides contentAlpha) {
        // The whole row is clickable only when enabled and onClick is non-null. The touchable-size
        // minimum keeps short rows tall enough to tap, and IntrinsicSize.Min bounds the row height
        // by its content's intrinsic height.
        Row(
            modifier = Modifier
                .thenIf(enabled && onClick!=null){ clickable { onClick?.invoke() } }
                .heightIn(min = MelbetixTheme.dimens.minTouchableSize)
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .alpha(LocalContentAlpha.current),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With reserveIconSpace and no icon, the box stays empty but keeps its padding and
            // size, so this row's text lines up with rows that have an icon.
            if (reserveIconSpace || leftIcon != null) {
                Box(
                    modifier = Modifier
                        .padding(start = MelbetixTheme.dimens.horizontalSpacing)
                        .size(MelbetixTheme.dimens.minTouchableSize * PREFERENCE_ICON_SCALE),
                    contentAlignment = Alignment.Center
                ) {
                    leftIcon?.invoke()
                }
            }

            // weight(1f) gives the text all the width left over by the icon slots, pushing the
            // right slot to the end.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = MelbetixTheme.dimens.horizontalSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A long title is cut to two lines with an ellipsis.
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MelbetixTheme.typography.body1
                )
                // A null summary adds no second Text, so the column holds only the title.
                summary?.let {
                    Text(
                        text = summary,
                        style = MelbetixTheme.typography.caption
                    )
                }
            }

            // When an action is set, rightIcon is drawn inside the action box, and the box is
            // built even if rightIcon is null.
            if (onActionClick != null) {
                StoryVerticalDivider(
                    Modifier.padding(
                        top = MelbetixTheme.dimens.verticalSpacing,
                        bottom = MelbetixTheme.dimens.verticalSpacing
                    )
                )
                Box(
                    modifier = Modifier
                        .clickable(enabled = enabled) {
                            onActionClick.invoke()
                        }
                        .padding(
                            start = MelbetixTheme.dimens.horizontalSpacing,
                            end = MelbetixTheme.dimens.horizontalSpacing
                        )
                        .sizeIn(
                            minWidth = MelbetixTheme.dimens.minTouchableSize * PREFERENCE_ICON_SCALE,
                            maxWidth = MelbetixTheme.dimens.minTouchableSize * PREFERENCE_ICON_SCALE,
                            maxHeight = MelbetixTheme.dimens.minTouchableSize
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    rightIcon?.invoke()
                }
            } else if (rightIcon != null) {
                Box(
                    modifier = Modifier
                        .padding(end = MelbetixTheme.dimens.horizontalSpacing)
                        .size(MelbetixTheme.dimens.minTouchableSize * PREFERENCE_ICON_SCALE),
                    contentAlignment = Alignment.Center
                ) {
                    rightIcon.invoke()
                }
            }

        }
    }
}

@PreviewStoryDevices
@Composable
fun StoryPreferencePreview() {

    MelbetixLightTheme() {
    }
}
