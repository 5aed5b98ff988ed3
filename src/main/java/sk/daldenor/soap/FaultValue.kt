package sk.daldenor.soap

/**
 * Text of the fault code's Value element, e.g. "soap:Sender".
 */
data class FaultValue(val value : String)
