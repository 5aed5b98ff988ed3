/*
 * Observable form state shared by fiscal form screens: required flags, the validated FiscalData
 * and the paragon date.
 */
package com.melbetix.daldenor_ui

import androidx.lifecycle.MutableLiveData

import com.melbetix.daldenor.model.receipt.FiscalData

import java.util.Date

interface FiscalFormState {
    val digitalRequired: MutableLiveData<Boolean>
    val paragonRequired: MutableLiveData<Boolean>
    val validFiscalDataLive: MutableLiveData<FiscalData?>
    val paragonDateLive: MutableLiveData<Date?>
}
