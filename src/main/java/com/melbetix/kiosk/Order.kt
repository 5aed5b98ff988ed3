/*
 * Pairs a map of item keys to counts with success and failure method names.
 */
package com.melbetix.kiosk

data class Order(
    val onSuccessMethod: String,
    val onFailureMethod: String,
    val items: Map<String, Int>
)
