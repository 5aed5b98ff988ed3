/*
 * Links an optional section id to printer ids; DeskSectionPrintRule treats a null section as the
 * default one.
 */
package com.melbetix.storyouspay.api.model

data class DeskSectionCase(
    val sectionId: String?,
    val printerIds: Set<String>
)
