/*
 * Prints a bill preview and turns the container's callback into a suspend result. The secondary
 * currency is set from the pay data first. The call then suspends until the handler reports
 * success or failure, and the response payloads are discarded.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage
import com.melbetix.storyouspay.services.containers.BillContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler

import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

class PrintBillPreviewUseCase(
    private val billContainer: BillContainer
) {

    suspend operator fun invoke(payData: PayDataStorage, psContainer: PSContainer): PrintPreviewResult {
        // This sets global pay options, and the setting stays in place after the preview finishes.
        PayOptions.setSecondaryCurrency(payData.currency)

        return suspendCancellableCoroutine { continuation ->
            billContainer.printBillPreview(payData, psContainer, object :
                ViewModelResponseHandler<Any?, Any?>() {
                override fun onSuccessResponse(response: Any?) {
                    continuation.resume(PrintPreviewResult.Success)
                }

                override fun onFailResponse(response: Any?) {
                    continuation.resume(PrintPreviewResult.Failed)
                }
            })
        }
    }
}
