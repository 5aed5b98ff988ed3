/*
 * Holds two composable list items as shared instances for the printer discovery list. One is a
 * light grey divider. The other is a single-line preference row shown when no printers are found,
 * with a title and summary taken from string resources.
 */
package com.melbetix.storyouspay.features.settings.printers.discovery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.melbetix.storyouspay.R
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.StoryPreference

@Suppress("ktlint")
public object `ComposableSingletons$PrinterDiscoveryUIKt` {
  internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = @Composable {
    Divider(color = MelbetixTheme.extendedColors.greyLight)
  }

  /**
   * The title is kept to one line, while the summary has no line limit set here.
   */
  internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = @Composable {
    StoryPreference(
    	title = stringResource(R.string.printer_automated_not_found),
    	singleLineTitle = true,
    	summary = stringResource(R.string.printer_automated_not_found_summary)
    )
  }
}
