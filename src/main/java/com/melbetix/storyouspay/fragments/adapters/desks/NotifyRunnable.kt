/*
 * Deferred row refresh that holds the adapter weakly; once the adapter is collected, running it
 * does nothing.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import java.lang.ref.WeakReference

class NotifyRunnable(
    private val adapter: WeakReference<DesksRecyclerAdapter>,
    private val id: String
): Runnable {
    override fun run() = adapter.get()?.notifyItemChanged(id) ?: Unit
}
