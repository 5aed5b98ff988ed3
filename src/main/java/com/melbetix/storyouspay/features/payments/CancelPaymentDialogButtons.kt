/*
 * Supplies the footer content of a cancel-payment dialog as a composable lambda taking a
 * FooterScope, with a positive button and a cancel button, each bound to its own callback.
 */
package com.melbetix.storyouspay.features.payments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.melbetix.designcompose.components.FooterScope
import com.melbetix.storyouspay.R

private class CancelPaymentDialogButtons(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
): @Composable (FooterScope) -> Unit {

    @Composable
    override fun invoke(footerScope: FooterScope) {
        // onConfirm runs only from the positive button, and onCancel only from the cancel button.
        footerScope.PositiveButton(
            onClick = onConfirm,
        ) {
            // The label is read from string resources during composition, so it follows the
            // current locale.
            Text(stringResource(id = R.string.checkout_payment_list_cancel_dialog_positive_button))
        }

        footerScope.CancelButton(
            onClick = onCancel,
        ) {
            Text(stringResource(id = R.string.checkout_payment_list_cancel_dialog_cancel_button))
        }
    }

}
