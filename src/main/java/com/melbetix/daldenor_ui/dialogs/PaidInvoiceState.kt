/*
 * Contract for paid-invoice input: text and error LiveData for number and amount, plus a validity
 * flag returned by a function.
 */
package com.melbetix.daldenor_ui.dialogs

import androidx.lifecycle.MutableLiveData

interface PaidInvoiceState {
    val invoiceNumberLive: MutableLiveData<String?>
    val invoiceAmountLive: MutableLiveData<String?>
    val invoiceNumberError: MutableLiveData<String?>
    val invoiceAmountError: MutableLiveData<String?>
    fun isValidLive(): MutableLiveData<Boolean>
}
