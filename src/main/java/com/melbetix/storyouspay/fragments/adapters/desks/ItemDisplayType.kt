package com.melbetix.storyouspay.fragments.adapters.desks

/**
 * Chooses the orientations in which ifDeskRecyclerItemVisible builds an item.
 */
enum class ItemDisplayType {
    /**
     * The item is displayed only in portrait orientation.
     */
    PORTRAIT_ONLY,
    /**
     * The item is displayed only in landscape orientation.
     */
    LANDSCAPE_ONLY,
    /**
     * The item is always displayed.
     */
    ALWAYS,
    /**
     * The item is never displayed.
     */
    NEVER,
}
