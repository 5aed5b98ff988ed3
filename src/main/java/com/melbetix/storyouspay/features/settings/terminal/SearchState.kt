/*
 * Three stages of a search: not begun, in progress, finished.
 */
package com.melbetix.storyouspay.features.settings.terminal

enum class SearchState {
    NOT_STARTED,
    SEARCHING,
    FINISHED,
}
