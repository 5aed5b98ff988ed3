package com.melbetix.daldenor_ui.dialogs

import androidx.lifecycle.MutableLiveData

/**
 * Implemented by DaldenorVoucherDialog; each error is null while its field is valid.
 */
interface VoucherState {
    val voucherNumberLive: MutableLiveData<String?>
    val voucherAmountLive: MutableLiveData<String?>
    val voucherNumberError: MutableLiveData<String?>
    val voucherAmountError: MutableLiveData<String?>
    val isValidLive: MutableLiveData<Boolean>
}
