/*
 * Same as StoryOutlinedButtonLambda3: "Understand" with the triangle-exclamation icon, which
 * painterResource loads as a Painter during composition.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R

internal object StoryOutlinedButtonLambda6 {
    @Composable
    operator fun RowScope.invoke() {
        StoryButtonContent("Understand", painterResource(R.drawable.fa_triangle_exclamation_light))
    }
}
