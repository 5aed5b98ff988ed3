/*
 * Describes one bill line; every field except the attribute list is nullable.
 */
package com.melbetix.httpserver.kitchenscreen

data class KitchenItem(
        val psItemId: String?,
        val name: String?,
        val quantity: Double?,
        val note: String?,
        val cancelled: Boolean?,
        val isSeparator: Boolean?,
        val attributes: List <String>

)
