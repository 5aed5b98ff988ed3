/*
 * The same three pieces as the grid version, scoped to lazy-list items instead: logged-in header,
 * divider and logged-out header.
 */
package com.melbetix.storyouspay.features.login

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import java.util.Locale

internal object ComposableSingletonsUsersListKt {
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = { val text = stringResource(R.string.user_list_logged_in
  ).uppercase(Locale.ROOT)
  Text(text) }

  /**
   * Uses greyLight where the grid version uses greyMedium; the 12dp vertical padding is the same.
   */
  internal val lambda_2: @Composable LazyItemScope.() -> Unit = { Divider(
      Modifier.padding(vertical = 12.dp),
      MelbetixTheme.extendedColors.greyLight
  ) }

  /**
   * Root-locale uppercasing, so the header text does not change case rules with the device
   * language.
   */
  internal val lambda_3: @Composable LazyItemScope.() -> Unit = { val text = stringResource(R.string.user_list_logged_out
  ).uppercase(Locale.ROOT)
  Text(text) }
}
