/*
 * Stores received fiscal data, including null, in the model's daldenorFiscalData, overwriting any
 * earlier value.
 */
package com.melbetix.storyouspay.features.checkout

import com.melbetix.daldenor.model.receipt.FiscalData

class DaldenorFiscalDataHandler(private val viewModel: CheckoutDialogModel) : (FiscalData?) -> Unit {
    override fun invoke(fiscalData: FiscalData?) {
        viewModel.daldenorFiscalData = fiscalData
    }

}

/**
 * A fresh handler is built on each call.
 */
internal fun onFiscalDataConfirmed(viewModel: CheckoutDialogModel, fiscalData: FiscalData?) =
    DaldenorFiscalDataHandler(viewModel)(fiscalData)
