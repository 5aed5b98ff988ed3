/*
 * Handles customer display updates and payment requests on top of the asset data.
 */
package com.melbetix.httpserver.remoteterminal

import com.melbetix.httpserver.AssetDataProvider

interface DataProvider : AssetDataProvider {
    fun onCustomerDisplayData(customerDisplayDataRequest: CustomerDisplayDataRequest): CustomerDisplayDataResponse
    fun onMakePayment(makePaymentRequest: MakePaymentRequest): MakePaymentResponse
}
