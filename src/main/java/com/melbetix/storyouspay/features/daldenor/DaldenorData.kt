package com.melbetix.storyouspay.features.daldenor

import com.melbetix.daldenor.model.config.IdentificationData
import com.melbetix.daldenor.model.receipt.FiscalData
import com.melbetix.daldenor.model.receipt.Voucher

/**
 * A model class which assembles daldeNor stuff
 */
data class DaldenorData (
    val fiscalData: FiscalData? = null,
    val voucher: Voucher? = null,
    val identification: IdentificationData
)
