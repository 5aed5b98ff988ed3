package com.melbetix.terminal.gapa

/**
 * Card data
 * @property number card number
 * @property brand brand of the card
 */
data class CardData(
    val number: String?,
    val brand: String?
)
