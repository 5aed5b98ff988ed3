/*
 * Draws the app's logo as a fixed-height strip that spans the full width of a screen.
 */
package com.melbetix.storyouspay.features.remoteTerminal.server.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melbetix.storyouspay.R

@Composable
fun BottomBar() {
    // Because height comes before padding in the modifier chain, the 8dp padding on each side sits
    // inside the 40dp height, which leaves 24dp for the image itself.
    AsyncImage(
        model = R.drawable.melbetix_bw_croped,
        contentDescription = stringResource(id = R.string.melbetix_by_braveno),
        modifier = Modifier
            .height(40.dp)
            .padding(8.dp)
            .fillMaxWidth()
    )
}
