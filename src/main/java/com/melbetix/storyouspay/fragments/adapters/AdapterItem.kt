package com.melbetix.storyouspay.fragments.adapters

/**
 * One row of a list with several view types: the row's view type and the data it shows.
 */
data class AdapterItem<T>(val type: Int, val data: T)
