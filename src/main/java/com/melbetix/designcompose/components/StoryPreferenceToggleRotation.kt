/*
 * Draws a settings-style card row that is clickable as a whole: an optional leading image, a title
 * and subtitle, a caller-supplied component, and a chevron at the end. Each click flips a
 * remembered Boolean and then calls onClick. That Boolean sets the target of a float animation,
 * which turns the chevron between 0 and 180 degrees. The rotation state lives inside the
 * composable, so callers can neither set nor read it. A preview renders three sample setups.
 */
package com.melbetix.designcompose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.R

/**
 * component runs in RowScope, so it may give itself a weight, as the previews do. useLargeLabel
 * changes only the title's style and colour.
 */
@Composable
fun StoryPreference(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    useLargeLabel: Boolean = false,
    component: @Composable RowScope.() -> Unit,
    leadingImage: @Composable (() -> Unit)? = null,
) {

    // Starts false, so the chevron first shows at 0 degrees. remember keeps the value across
    // recompositions of this call site.
    val shouldRotate = remember { mutableStateOf(false) }

    // Modifier order matters here. The shadow and white background are drawn before the clip, and
    // the clip keeps the click ripple inside the rounded shape. Padding comes after clickable, so
    // taps on the 24dp inset still register.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .shadow(
                8.dp,
                shape = RoundedCornerShape(2.dp)
            )
            .background(Color.White)
            .clip(RoundedCornerShape(2.dp))
            .clickable {
                // The state is toggled before onClick. A first click goes from false to true
                // (target 180), and a second click goes back to 0.
                shouldRotate.value = !shouldRotate.value
                onClick()
            }
            .fillMaxWidth()
            .padding(24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // When leadingImage is null, nothing is emitted and the title column starts at the row's
        // inner edge.
        leadingImage?.invoke()

        // Weighted children share the width left after unweighted ones are measured. With the
        // chevron's 0.1 weight and a switch weighted 0.2, this column gets 1 / 1.3, about 77%, of
        // that width.
        Column(
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.weight(1f)
        ) {
            var style = MaterialTheme.typography.subtitle1
            var color = StoryustheGreyLight
            if (useLargeLabel) {
                style = MaterialTheme.typography.h5
                color = StoryustheGreyDark
            }
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = title,
                style = style,
                color = color
            )
            // Newlines become spaces, so "a\nb" shows as "a b". Long text can still wrap.
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                text = subtitle.replace("\n", " "),
                style = MaterialTheme.typography.caption,
                color = StoryustheRed
            )
        }

        component()
        // When the target flips, the value animates from wherever it is now, so a click mid-turn
        // reverses from the current angle.
        val rotationState = animateFloatAsState(targetValue = if (shouldRotate.value) 180f else 0f)

        // The height is fixed at 8dp, and the width comes from the 0.1 weight share.
        Image(
            modifier = Modifier
                .height(8.dp)
                .weight(0.1f)
                .rotate(rotationState.value),
            contentDescription = null,
            painter = painterResource(id = R.drawable.icon_preference_chevron)
        )

    }
}

@Preview(
    showBackground = true
)
@Composable
private fun PreferencePreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(8.dp)
    ) {
        StoryPreference(
            onClick = {},
            title = "Update",
            subtitle = "Something",
            leadingImage = {
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .weight(0.1f),
                    contentDescription = null,
                    painter = painterResource(id = R.drawable.icon_preference_melbetix_logo)
                )
            },
            component = {
                StorySwitch(
                    checked = true,
                    enabled = true,
                    onCheckedChange = {},
                    modifier = Modifier.weight(0.2f)
                )
            }
        )

        // This component sets no weight, so its Box is measured first at its own width: a 92dp
        // square plus 8dp of horizontal padding. The Box stacks its children, so the Text is drawn
        // over the white square.
        StoryPreference(
            onClick = {},
            title = "Melbetix logo",
            subtitle = "Something",
            useLargeLabel = true,
            component = {
                Box {
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp, end = 4.dp)
                            .size(92.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White)
                    )
                    Text(
                        text = "Change",
                        style = MaterialTheme.typography.subtitle1,
                        color = StoryustheGreyLight,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            },
            leadingImage = null
        )

        // This matches the first sample except that the component is StoryIOsSwitch.
        StoryPreference(
            onClick = {},
            title = "Update",
            subtitle = "Something",
            leadingImage = {
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .weight(0.1f),
                    contentDescription = null,
                    painter = painterResource(id = R.drawable.icon_preference_melbetix_logo)
                )
            },
            component = {
                StoryIOsSwitch(
                    checked = true,
                    enabled = true,
                    onCheckedChange = {},
                    modifier = Modifier.weight(0.2f)
                )
            }
        )

    }
}
