/*
 * Radix for writing creation times as hexadecimal strings in both request types.
 */
package sk.daldenor.soap

const val HEX_RADIX = 16
