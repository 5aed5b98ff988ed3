package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Period to periodically check offline queue size
 */
internal val CHECK_PERIOD = 60.minutes

/**
 * Maximum delay between last offline queue change to trigger check
 */
internal val SAMPLE_WINDOW = 5.seconds
