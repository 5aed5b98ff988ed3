/*
 * Acts as a stability check whose run always returns an error carrying
 * CheckResult.CheckNotImplemented.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State

class ConnectionToKDSCheck : Check {

    override suspend fun run(): State.Error {
        return State.Error(CheckResult.CheckNotImplemented)
    }

}
