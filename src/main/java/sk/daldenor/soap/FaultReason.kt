/*
 * Wraps the FaultText that serves as the reason of a Fault.
 */
package sk.daldenor.soap

data class FaultReason(val Text : FaultText)
