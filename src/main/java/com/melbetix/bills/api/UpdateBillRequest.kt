/*
 * Body of BillsApi.updateBillData; only the fiscal data map is sent.
 */
package com.melbetix.bills.api

data class UpdateBillRequest(
    val fiscalData: Map<String, String>?
)
