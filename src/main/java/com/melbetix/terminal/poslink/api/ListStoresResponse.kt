/*
 * Reply carrying a store list plus description and code, all nullable.
 */
package com.melbetix.terminal.poslink.api

data class ListStoresResponse(
    val stores: List<Store>?,
    val description: String?,
    val code: String?
)
