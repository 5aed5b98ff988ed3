/*
 * Row model for one desk, holding its display fields and its session inactivity data.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

import com.melbetix.storyouspay.utils.InactivityInfo

class DeskRecyclerItem (
        val deskId: String?,
        val code : String,
        val color: Int,
        val changeVat: Boolean,
        val name: String,
        var total: String,
        val sessionInactivity: List<InactivityInfo>
    ) : CommonDeskRecyclerItem {
    /**
     * A null deskId gives "null::". The trailing "::" keeps desk ids distinct from section ids,
     * which end in "#".
     */
    override val id: String = "$deskId::"
    override var selected: Boolean = false
    override var notifyRunnable: NotifyRunnable? = null
}
