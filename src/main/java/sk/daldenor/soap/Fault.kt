/*
 * Groups a numeric error code with a fault's code, reason and nullable detail.
 */
package sk.daldenor.soap

data class Fault(
        val DaldenorErrorCode : Int,
        val Code : FaultCode,
        val Reason : FaultReason,
        val Detail : Any?
)
