/*
 * Holds one composable lambda, built once and reused, that shows the start-kiosk label inside a
 * RowScope slot.
 */
package com.melbetix.storyouspay.features.settings.pos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melbetix.storyouspay.R

object `ComposableSingletons$KioskUIKt` {
  internal val lambda_1: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.start_kiosk))
  }
}
