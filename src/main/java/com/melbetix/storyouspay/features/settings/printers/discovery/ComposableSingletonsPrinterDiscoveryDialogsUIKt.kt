/*
 * Holds three composable button contents as shared instances for the printer discovery dialogs.
 * They show a "new automated action" label with a plus icon, a close label and a print-test label.
 */
package com.melbetix.storyouspay.features.settings.printers.discovery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.melbetix.storyouspay.R
import com.melbetix.designcompose.components.StoryButtonContent

@Suppress("ktlint")
public object `ComposableSingletons$PrinterDiscoveryDialogsUIKt` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
    StoryButtonContent(R.string.printer_automated_action_new, R.drawable.fa_circle_plus_light)
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = @Composable {
    // Only this one resolves the text with stringResource; the other two pass resource ids to
    // StoryButtonContent.
    StoryButtonContent(stringResource(R.string.close))
  }

  internal val `lambda-3`: @Composable RowScope.() -> Unit = @Composable {
    StoryButtonContent(R.string.print_test)
  }
}
