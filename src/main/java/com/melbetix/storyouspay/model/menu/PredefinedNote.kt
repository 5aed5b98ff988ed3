/*
 * Holds one note text; toString returns just that text instead of the data-class form.
 */
package com.melbetix.storyouspay.model.menu

data class PredefinedNote(val note: String) {

    override fun toString() = note
}
