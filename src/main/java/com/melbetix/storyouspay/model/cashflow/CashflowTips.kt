/*
 * Holds tips by payment method and by external service, copying both maps from ByTips and using
 * empty maps when null.
 */
package com.melbetix.storyouspay.model.cashflow

import com.melbetix.storyouspay.cashflow.ByTips

class CashflowTips(
    val byPaymentMethod: Tips = Tips(),
    val byExternalServices: Tips = Tips()
) {
    constructor(tips: ByTips?) : this(
        Tips((tips?.byPaymentMethods ?: emptyMap()).toMutableMap()),
        Tips((tips?.byExternalServices ?: emptyMap()).toMutableMap())
    )
}
