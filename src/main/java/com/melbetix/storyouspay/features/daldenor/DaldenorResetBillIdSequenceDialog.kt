/*
 * Offers a non-cancelable bill ID sequence reset when the Daldenor CHDU has been replaced and not
 * yet accepted. The Builder decides whether a dialog is needed. When the sequence was already
 * reset, the Builder accepts the CHDU itself and returns no dialog. Otherwise the dialog accepts
 * the CHDU once its reset succeeds.
 */
package com.melbetix.storyouspay.features.daldenor

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.resetBillIdSequence.presentation.ResetBillIdSequenceDialog
import com.melbetix.storyouspay.features.resetBillIdSequence.presentation.ResetBillIdSequenceDialog.Companion.billIdSequenceIsReset
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC
import timber.log.Timber

/**
 * A [ResetBillIdSequenceDialog] extension which is shown only when there is a new chdu waiting for acceptance
 * Use [DaldenorResetBillIdSequenceDialog.Builder] to create instances of this class.
 */
class DaldenorResetBillIdSequenceDialog : ResetBillIdSequenceDialog() {

    /**
     * Lazy, so the Daldenor instance is not touched until a reset has succeeded.
     */
    private val daldenorChdu: DaldenorChdu by lazy {
        DaldenorChduImpl()
    }

    /**
     * Runs the parent's success handling first, then accepts the replaced CHDU, so acceptance
     * happens only after the reset has gone through.
     */
    override fun onBillIdSequenceResetSucceeded() {
        super.onBillIdSequenceResetSucceeded()
        daldenorChdu.acceptNew()
    }

    class Builder @JvmOverloads constructor(
        private val ctx: Context,
        private val billIdentification: BillIdentificationSPC = ctx.getSPCProvider().billIdentification,
        private val daldenorChdu: DaldenorChdu = DaldenorChduImpl(),
    ) {
        /**
         * Shows nothing when create returns null, which covers both no dialog being needed and
         * creation failing.
         */
        fun showIfNecessary(manager: FragmentManager, tag: String?) {
            create()?.show(manager, tag)
        }

        fun create(): DaldenorResetBillIdSequenceDialog? {
            return runCatching {
                var dialog: DaldenorResetBillIdSequenceDialog? = null
                // There are three outcomes: no replaced CHDU gives null; a replaced CHDU with the
                // sequence already reset is accepted at once and gives null; otherwise a dialog is
                // built.
                if (daldenorChdu.isNewlyReplaced()) {
                    if (!billIdentification.billIdSequenceIsReset()) {
                        val title = com.melbetix.daldenor_ui.R.string.daldenor_reset_bill_id_title
                        val explanation = R.string.reset_bill_id_explanation
                        // Built through the class's first constructor by reflection, with the
                        // bundle carrying resource IDs for title and explanation and marking the
                        // dialog non-cancelable.
                        dialog = DaldenorResetBillIdSequenceDialog::class.constructors.first().call().apply {
                            arguments = bundleOf(
                                "title" to title,
                                "explanation" to explanation,
                                "cancelable" to false
                            )
                        }
                    } else {
                        daldenorChdu.acceptNew()
                    }
                }
                dialog
            }.onFailure {
                // Any exception, including one from the CHDU checks, is logged and turned into
                // null.
                Timber.e(it, "DaldenorResetBillIdSequenceDialog can not create.")
            }.getOrNull()
        }
    }
}
