package com.melbetix.delivery.common.repositories

import com.melbetix.delivery.common.api.DeliveryErrorResponse

/**
 * A delivery API call failed; [error] is the error body the API sent, if any.
 */
class DeliveryException(val error: DeliveryErrorResponse?, cause: Throwable? = null) :
    Exception(error?.message ?: cause?.message, cause)
