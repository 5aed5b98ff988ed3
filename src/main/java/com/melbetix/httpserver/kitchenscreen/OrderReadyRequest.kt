/*
 * Carries the order id for a ready request; printOnly is null when the JSON omits it.
 */
package com.melbetix.httpserver.kitchenscreen

data class OrderReadyRequest(val id: String, val printOnly: Boolean?)
