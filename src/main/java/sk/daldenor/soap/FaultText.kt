/*
 * Pairs the lang string with the text value of a fault reason.
 */
package sk.daldenor.soap

data class FaultText(val lang : String,
                     val value : String)
