/*
 * Models a stability check's lifecycle: Inactive, Running, then one of three Done outcomes that
 * carry a CheckResult, which is optional except for Error. Each Done object stamps createdAt when
 * it is built, so copy() also gets a fresh timestamp.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain

import com.melbetix.commonutils.TimestampUtil
import com.melbetix.storyouspay.features.stabilityCheck.domain.checks.CheckResult
import java.util.Date

sealed interface State {
    object Inactive : State

    object Running : State

    sealed interface Done : State {
        val data: CheckResult?
        val createdAt: Date
    }

    data class Success(override val data: CheckResult? = null) : Done {
        /**
         * Declared in the body, so equals, hashCode and toString ignore createdAt, and two Success
         * values with equal data compare equal.
         */
        override val createdAt: Date = TimestampUtil.getDate()
    }

    data class Error(override val data: CheckResult) : Done {
        override val createdAt: Date = TimestampUtil.getDate()
    }

    data class Idle(override val data: CheckResult? = null) : Done {
        override val createdAt: Date = TimestampUtil.getDate()
    }
}
