/*
 * Holds a customer's name, phone and address, any of which may be null.
 */
package com.melbetix.storyouspay.offlineConn.model

data class PsCustomerData(
    val name: String?,
    val phone: String?,
    val address: String?
)
