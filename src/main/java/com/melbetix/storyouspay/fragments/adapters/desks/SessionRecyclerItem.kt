/*
 * Holds one desk-session row: display strings, inactivity data, and the selection, sync-state and
 * notify fields that are set after construction.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import com.melbetix.storyouspay.services.containers.OfflineContainer
import com.melbetix.storyouspay.utils.InactivityInfo

class SessionRecyclerItem(val deskId: String?, val sessionCode: String, val title: String, val price: String, val inactivity: InactivityInfo) : CommonDeskRecyclerItem {

    /**
     * Built from desk and session code, so a null deskId shows as the text "null", e.g.
     * "null::S1".
     */
    override val id : String = "$deskId::$sessionCode"

    var currentState: OfflineContainer.SynchronizationEventType? = null

    override var notifyRunnable: NotifyRunnable? = null

    override var selected: Boolean = false
}
