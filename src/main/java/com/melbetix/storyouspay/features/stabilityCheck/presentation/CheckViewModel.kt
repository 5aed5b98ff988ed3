/*
 * Pairs a check with a mutable expanded flag.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

import com.melbetix.storyouspay.features.stabilityCheck.domain.Check

data class CheckViewModel(val check: Check, var expanded: Boolean)
