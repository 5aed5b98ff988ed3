package com.melbetix.daldenor_ui

import com.melbetix.daldenor.model.receipt.FiscalData

/**
 * Missing fiscal data counts as empty: no paragon, e-mail or invoice, not a void receipt.
 */
internal fun FiscalData?.orEmpty(): FiscalData = this ?: FiscalData()

internal fun Boolean?.orEmpty(): Boolean = this ?: false
