/*
 * Builds the Compose UI for the Daldenor settings section. DaldenorConfig applies
 * ThemeHelper.ComposeTheme and stacks three parts in one padded column: the location setup block,
 * a print-offline-data button and the capacity block. Every action is a callback supplied by the
 * caller, and the capacity is a plain parameter, so these composables keep no state of their own.
 * UnavailableDaldenor is a separate row wrapped in TeyaTheme, made of a link-styled message and a
 * chevron.
 */
package com.melbetix.storyouspay.features.settings.pos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.compose.StoryProgressIndicator
import com.melbetix.storyouspay.utils.ThemeHelper

@Composable
fun DaldenorConfig(
    onLocationSetupClick: () -> Unit,
    onPrintOfflineDataClick: () -> Unit,
    chduCapacity: Float,
) {
    ThemeHelper.ComposeTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LocationSetup(onLocationSetupClick)
            // The column aligns children to the start, so the button needs its own align modifier
            // to be centred. Its vertical padding comes from the theme's dimens.
            Button(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = MelbetixTheme.dimens.contentVerticalPadding),
                onClick = onPrintOfflineDataClick
            ) {
                Text(stringResource(R.string.daldenor_print_offline_data_button))
            }
            // The capacity is passed on unchanged, and no range check is done in this file.
            ChduCapacity(chduCapacity)
        }
    }
}

@Composable
fun LocationSetup(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(stringResource(R.string.daldenor_location_label))
        // Only the button is centred. The label above it keeps the column's start alignment.
        Button(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = onClick
        ) {
            Text(stringResource(R.string.daldenor_location_setup_button))
        }
    }
}

@Composable
fun ChduCapacity(capacity: Float) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(stringResource(R.string.daldenor_device_capacity_title))
        // The value is shown as given, so whatever range the indicator expects must be met by the
        // caller.
        StoryProgressIndicator(capacity)
    }
}

@Composable
fun UnavailableDaldenor() {
    TeyaTheme {
        Row(
            modifier = Modifier.clickable { },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text all the row width the icon does not use, which pushes the
            // chevron to the right edge.
            Text(
                text = stringResource(id = R.string.daldenor_device_required),
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .weight(1f),
                style = MelbetixTheme.extendedTypography.hyperlink
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null, // decorative element
                tint = MelbetixTheme.colors.primary,
                modifier = Modifier.padding(end = 8.dp)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DaldenorPreview() {
    // The preview uses no-op callbacks and a capacity of 0.77f.
    DaldenorConfig({}, {}, 0.77f)
}
