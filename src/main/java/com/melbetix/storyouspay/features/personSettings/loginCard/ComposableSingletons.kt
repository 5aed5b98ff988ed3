/*
 * Holds two reusable composable row contents for buttons, each pairing a string resource with an
 * icon: one to remove the card id, one to save.
 */
package com.melbetix.storyouspay.features.personSettings.loginCard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.melbetix.designcompose.components.StoryButtonContent

import com.melbetix.storyouspay.R

object ComposableSingletons {
    object LoginCardSettingsUIKt {
        /**
         * Kept as vals in an object so each lambda is built once and reused rather than recreated.
         */
        internal val `lambda-1`: @Composable RowScope.() -> Unit = {
            StoryButtonContent(R.string.remove_cardid, R.drawable.fa_trash_can_light)
        }
        internal val `lambda-2`: @Composable RowScope.() -> Unit = {
            StoryButtonContent(R.string.save, R.drawable.fa_check_light)
        }
    }

}
