/*
 * Semantics block that turns on testTagsAsResourceId, so the test tags in the tree it modifies are
 * exposed as resource ids to UI tests.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

private object PaymentListTestTags : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
