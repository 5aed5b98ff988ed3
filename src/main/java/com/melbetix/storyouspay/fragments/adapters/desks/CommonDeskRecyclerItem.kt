/*
 * Common contract for desk list rows: a stable diff id, a selection flag and a pending refresh.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

interface CommonDeskRecyclerItem {
    val id: String
    var selected: Boolean
    var notifyRunnable: NotifyRunnable?
}
