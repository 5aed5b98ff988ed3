/*
 * Integer constants for a source-only annotation that marks fiscalization exemption.
 */
package com.melbetix.daldenor

@Retention(AnnotationRetention.SOURCE)
annotation class ExemptFromFiscalization {
  companion object {
    const val NO = 0
    const val YES = 1
  }
}
