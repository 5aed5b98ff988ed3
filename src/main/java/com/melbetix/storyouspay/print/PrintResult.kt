/*
 * Carries a mutable print state Int annotated as a PrintState.PrintStateCode.
 */
package com.melbetix.storyouspay.print

data class PrintResult(@PrintState.PrintStateCode var state: Int)
