package com.melbetix.storyouspay.offlineConn.model

/**
 * Initialize payment session data.
 */
data class PsChunkInit(
    /**
     * Identification of a person who opened this payment session.
     */
    val ownerPersonId: String?,
    /**
     * Identification of a table to which this payment session belonged.
     */
    val deskId: String?,
    /**
     * Optional label used to better identify order (e.g. `Bar Counter`).
     */
    val sessionName: String?,
    /**
     * Payment session start time in Epoch microtime.
     */
    val microtime: Long?,
    /**
     * Details of a customer could be filled for the payment session.
     */
    val customerData: PsCustomerData?,
    /**
     * Order provider, third-party provider, where the payment session originated.
     */
    val orderProvider: PsOrderProviderInfo?,
    /**
     * Payment code which should be used to mark this payment session as paid.
     */
    val predefinedPaymentCode: String?,
)
