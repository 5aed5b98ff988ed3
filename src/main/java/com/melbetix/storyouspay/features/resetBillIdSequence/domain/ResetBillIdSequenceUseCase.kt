/*
 * Resets the bill ID sequence through the POS service, then saves the returned bill prefix and
 * state in BillIdentificationSPC.
 */
package com.melbetix.storyouspay.features.resetBillIdSequence.domain

import com.melbetix.storyouspay.api.PosService
import com.melbetix.storyouspay.sharedPreferences.BillIdentificationSPC

class ResetBillIdSequenceUseCase(
	private val api: () -> PosService,
	private val billIdentificationSPC: BillIdentificationSPC,
) {
	suspend operator fun invoke() {
		// If this request throws, the stored bill state stays unchanged.
		api().resetBillIdSequence().also {
			with(it) {
				billIdentificationSPC.updateBillState(billPrefix, billState, true)
			}
		}
	}
}
