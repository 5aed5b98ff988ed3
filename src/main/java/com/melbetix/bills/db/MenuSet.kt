/*
 * Immutable record of four strings, and equality compares id, name, instanceId and sectionId
 * together.
 */
package com.melbetix.bills.db

data class MenuSet(
    val id: String,
    val name: String,
    val instanceId: String,
    val sectionId: String
)
