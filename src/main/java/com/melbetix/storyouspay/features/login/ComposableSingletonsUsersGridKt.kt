/*
 * Lazy-grid item lambdas for a user list: a logged-in header, a divider and a logged-out header.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import java.util.Locale

internal object ComposableSingletonsUsersGridKt {
  /**
   * Locale.ROOT keeps the uppercase mapping the same whatever the device locale is.
   */
  internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = { val text = stringResource(R.string.user_list_logged_in
  ).uppercase(Locale.ROOT)
  Text(text) }

  /**
   * The 12dp padding sits both above and below the line, adding 24dp of vertical space around it.
   */
  internal val lambda_2: @Composable LazyGridItemScope.() -> Unit = { Divider(
      Modifier.padding(vertical = 12.dp),
      MelbetixTheme.extendedColors.greyMedium
  ) }

  internal val lambda_3: @Composable LazyGridItemScope.() -> Unit = { val text = stringResource(R.string.user_list_logged_out
  ).uppercase(Locale.ROOT)
  Text(text) }
}
