/*
 * Marker type for check outcomes, where CheckNotImplemented is a single shared instance with no
 * data.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

interface CheckResult {
    object CheckNotImplemented : CheckResult
}
