/*
 * Models update progress as one of four states, where Downloading carries a progress value that
 * defaults to 0.
 */
package com.melbetix.storyouspay.features.update

sealed interface UpdateState {
    data object ReadyToUpdate : UpdateState
    data object UpToDate : UpdateState
    data object Failed : UpdateState
    data class Downloading(val progress: Int = 0) : UpdateState
}
