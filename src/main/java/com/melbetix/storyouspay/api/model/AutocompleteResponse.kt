/*
 * Wraps autocomplete contacts; the list is nullable, so callers must handle null.
 */
package com.melbetix.storyouspay.api.model

data class AutocompleteResponse(val contacts: List<AutocompleteContact>?)
