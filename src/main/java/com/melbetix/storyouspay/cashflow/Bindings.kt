/*
 * Gives the balance, closure and shift timeline item bindings a shared way to reach the common
 * timeline item views inside their root layouts.
 */
package com.melbetix.storyouspay.cashflow

import com.melbetix.storyouspay.databinding.CashflowTimelineItemBalanceBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineItemClosureBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineItemCommonBinding
import com.melbetix.storyouspay.databinding.CashflowTimelineItemShiftBinding

/**
 * Each access binds anew and returns a new object, so keep one when reading several views.
 */
val CashflowTimelineItemBalanceBinding.commonBinding get() = CashflowTimelineItemCommonBinding.bind(this.root)

val CashflowTimelineItemClosureBinding.commonBinding get() = CashflowTimelineItemCommonBinding.bind(this.root)

val CashflowTimelineItemShiftBinding.commonBinding get() = CashflowTimelineItemCommonBinding.bind(this.root)
