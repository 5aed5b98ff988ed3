/*
 * A check reports a finished State.Done from run; isActive defaults to true.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

interface Check {
    suspend fun isActive(): Boolean = true
    suspend fun run(): State.Done
}
