/*
 * One section from the desk API, with its desks nested inside.
 */
package com.melbetix.deskapi.api

data class Section(
    val sectionId: String,
    val name: String,
    val color: String,
    val desks: List<Desk>,
)
