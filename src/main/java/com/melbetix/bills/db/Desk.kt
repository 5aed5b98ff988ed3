/*
 * The desk a bill belongs to, stored in its desk column as JSON.
 */
package com.melbetix.bills.db

data class Desk(
    val deskId: String,
    val code: String,
    val name: String?,
    val color: String?,
    val sectionId: String?
)
