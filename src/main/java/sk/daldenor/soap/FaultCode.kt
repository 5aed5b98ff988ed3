/*
 * Wraps a single FaultValue as the code part of a Fault.
 */
package sk.daldenor.soap

data class FaultCode(val Value : FaultValue)
