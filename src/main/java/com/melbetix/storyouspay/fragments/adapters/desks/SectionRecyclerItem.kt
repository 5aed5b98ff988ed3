/*
 * Header row for a section; its id is the section id wrapped in "#", which keeps it apart from
 * desk ids.
 */
package com.melbetix.storyouspay.fragments.adapters.desks

class SectionRecyclerItem(
    val sectionId: String,
    val name: String
) : CommonDeskRecyclerItem {
    override val id: String = "#$sectionId#"

    override var selected: Boolean = false

    override var notifyRunnable: NotifyRunnable? = null
}
