/*
 * A closed set of singleton states for a cancel attempt, so a `when` over them can be exhaustive.
 */
package com.melbetix.storyouspay.model.terminal.helpers

sealed interface CancelState {
    data object CancelRequested : CancelState
    data object Cancelled : CancelState
    data object Failed : CancelState
}
