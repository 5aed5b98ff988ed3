/*
 * Holds three fixed composable text lambdas as object fields, so each one is built once and
 * reused. Two take a RowScope receiver and show the location-setup and offline-documents labels.
 * The third shows the fiscalization error, full width and centred.
 */
package com.melbetix.storyouspay.features.settings.pos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.melbetix.storyouspay.R

object `ComposableSingletons$DaldenorUIKt` {
  internal val lambda_1: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(R.string.daldenor_location_setup))
  }
  /**
   * This label's string resource comes from the daldenor_ui module's R class, not from this app's
   * R.
   */
  internal val lambda_2: @Composable() (RowScope.() -> Unit) = {
      Text(stringResource(com.melbetix.daldenor_ui.R.string.daldenor_offline_documents_overview))
  }
  internal val lambda_3: @Composable() (() -> Unit) = {
      Text(stringResource(R.string.fiscalization_error), Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
  }
}
