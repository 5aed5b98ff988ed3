/*
 * Check whose run does no work and always returns State.Error with
 * CheckResult.CheckNotImplemented.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

class ApiAccessibilityCheck: Check {
    override suspend fun run(): State.Error {
        return State.Error(CheckResult.CheckNotImplemented)
    }
}
