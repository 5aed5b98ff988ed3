/*
 * Response body of loadTimedMenu: a list of product groups, each tied to a time window.
 */
package com.melbetix.menuapi.api

data class TimedMenu(
    val data: List<TimedProducts>
)
