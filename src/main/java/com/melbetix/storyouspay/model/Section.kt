/*
 * Holds a serializable section's id, name and color, plus a shared fallback section.
 */
package com.melbetix.storyouspay.model

import java.io.Serializable

data class Section(val id: String, val name: String, private val color: String) : Serializable {

    companion object {
        const val SHOW_ALL_SECTION = "showAllSection"
        const val DEFAULT_SECTION = "defaultSection"

        /**
         * Fallback whose id and name both equal DEFAULT_SECTION, colored white; getColor() returns
         * "#FFFFFF" unchanged.
         */
        val defaultSection = Section(DEFAULT_SECTION, DEFAULT_SECTION, "#FFFFFF")
    }


    // Ensures the stored color always carries a leading '#'
    fun getColor(): String = if(color.startsWith("#")) color else "#$color"
}
