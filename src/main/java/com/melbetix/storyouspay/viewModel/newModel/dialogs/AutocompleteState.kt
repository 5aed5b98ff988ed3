/*
 * Models an autocomplete lookup's outcome: still loading, succeeded with AutocompleteData, or
 * failed with the thrown error.
 */
package com.melbetix.storyouspay.viewModel.newModel.dialogs

import com.melbetix.storyouspay.model.AutocompleteData

sealed interface AutocompleteState {
    data object InProgress : AutocompleteState
    data class Success(val data: AutocompleteData) : AutocompleteState
    data class Failed(val throwable: Throwable) : AutocompleteState
}
