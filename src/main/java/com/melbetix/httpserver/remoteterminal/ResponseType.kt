package com.melbetix.httpserver.remoteterminal

import com.google.gson.annotations.SerializedName

/**
 * Enum holding information about the status of the make payment process.
 */
enum class ResponseType {
    /**
     * Payment was completed.
     */
    @SerializedName("succeeded")
    SUCCEEDED,

    /**
     * Payment failed for a technical reason.
     */
    @SerializedName("failed")
    FAILED,

    /**
     * Payment was cancelled by user.
     */
    @SerializedName("cancelled")
    CANCELLED
}
