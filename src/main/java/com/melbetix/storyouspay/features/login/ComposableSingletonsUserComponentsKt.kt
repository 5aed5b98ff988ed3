/*
 * Three icon lambdas, each 18dp with a null content description, so accessibility services treat
 * them as decorative. Two show the same vertical ellipsis and one shows an x mark.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melbetix.storyouspay.R

internal object ComposableSingletonsUserComponentsKt {
  internal val lambda_1: @Composable () -> Unit = { Icon(
      painterResource(R.drawable.fa_ellipsis_vertical_light),
      null,
      Modifier.size(18.dp)
  ) }

  /**
   * Same drawable and size as lambda_1, but held as a separate instance.
   */
  internal val lambda_2: @Composable () -> Unit = { Icon(
      painterResource(R.drawable.fa_ellipsis_vertical_light),
      null,
      Modifier.size(18.dp)
  ) }

  internal val lambda_3: @Composable () -> Unit = { Icon(
      painterResource(R.drawable.fa_xmark_light),
      null,
      Modifier.size(18.dp)
  ) }
}
