/*
 * Three composable lambdas for a PIN screen, kept as fields of one object so each read returns the
 * same instance: a back arrow, an empty grid cell and a delete icon.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R

internal object ComposableSingletonsPinScreenUIKt {
  internal val lambda_1: @Composable () -> Unit = { Icon(
      painterResource(R.drawable.arrow_left_light),
      stringResource(R.string.back),
      Modifier.width(13.dp),
      MelbetixTheme.extendedColors.greyDark
  ) }

  /**
   * A Spacer with no size modifier draws nothing, but as a grid item it still fills one cell.
   */
  internal val lambda_2: @Composable LazyGridItemScope.() -> Unit = { Spacer(Modifier) }

  /**
   * No modifier or tint is passed here, so Icon's default size and tint apply.
   */
  internal val lambda_3: @Composable RowScope.() -> Unit = { Icon(
      painterResource(R.drawable.delete_left_light),
      ""
  ) }
}
