/*
 * Immutable settings for a performance simulation: delays, order count, account limits, account
 * name prefix, and desk and item ids.
 */
package com.melbetix.storyouspay.performance

data class SimulationGuideLines(val delay: Long, val orderingDelay: Long, val orderCount: Long, val maxItemsOnAccount: Int, val maxAccounts: Int, val accountNamePrefix: String, val deskIds: List<String>, val itemIds: List<String>)
