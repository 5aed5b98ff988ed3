package co.braveno.epos.integrationlib.common

/**
 * Whether a request reached a pay app; its response comes later through the listener.
 */
sealed interface RequestSendingResult

object SentSuccessfully : RequestSendingResult

sealed interface FailureSendingRequest : RequestSendingResult {
    /** No installed pay app handles the request. */
    object HandlerAppNotAvailable : FailureSendingRequest

    data class Unknown(val throwable: Throwable) : FailureSendingRequest
}
