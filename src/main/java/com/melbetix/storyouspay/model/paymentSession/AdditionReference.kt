package com.melbetix.storyouspay.model.paymentSession

import java.io.Serializable

/**
 * AdditionsPaymentItem treats a null countPerMainItem as 1.
 */
data class AdditionReference (
        /**
         * ID of an addition
         */
        var additionId: String? = null,
        /**
         * Code of a configuration
         */
        var configurationCode: String,

        var countPerMainItem: Int? = null) : Serializable
