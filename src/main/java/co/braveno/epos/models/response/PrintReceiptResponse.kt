package co.braveno.epos.models.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Possible responses after executing a [co.braveno.epos.models.request.PrintReceipt].
 */
public sealed class PrintReceiptResponse {

    /**
     * Success response model.
     */
    @Serializable
    public data class Success internal constructor(
        override val requestId: String
    ) : ResponseModel

    /**
     * Failure response model.
     */
    @Serializable
    public data class Failure internal constructor(
        override val requestId: String,
        public val reason: Reason,
    ) : ResponseModel {

        /**
         * Failure reason.
         */
        public enum class Reason {
            SERVER_CONNECTION_ERROR,
            OUT_OF_PAPER,

            // Also accepts the legacy "MALFUNCTION" value when decoding.
            @JsonNames("BUSY", "MALFUNCTION")
            BUSY,
            OVERHEAT,

            // Also accepts the legacy "VOLTAGE_TOO_LOW" value when decoding.
            @JsonNames("COVER_OPEN", "VOLTAGE_TOO_LOW")
            COVER_OPEN,
            /**
             * UNKNOWN has no alternative names, so an unlisted incoming string is not mapped here;
             * decoding it fails.
             */
            UNKNOWN
        }
    }
}
