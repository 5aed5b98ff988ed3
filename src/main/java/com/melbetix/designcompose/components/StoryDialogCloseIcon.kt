/*
 * Composable lambda that draws the xmark_light drawable as a Material Icon with padding derived
 * from the theme's minimum touch size.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.melbetix.designcompose.R
import com.melbetix.designcompose.MelbetixTheme

/**
 * The null contentDescription makes accessibility services treat the icon as decorative; padding
 * is a third of minTouchableSize, so 48.dp gives 16.dp per side.
 */
internal val StoryDialogCloseIcon: @Composable () -> Unit = {
            Icon(painter = painterResource(R.drawable.xmark_light), contentDescription = null, modifier = Modifier.padding(MelbetixTheme.dimens.minTouchableSize / 3))
        }
