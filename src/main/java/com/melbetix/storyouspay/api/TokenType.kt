/*
 * Token kinds, each with a numeric level from 0 to 2.
 */
package com.melbetix.storyouspay.api

enum class TokenType(val level: Int) {
    DEVICE(0),
    CONFIG(1),
    PERSONAL(2)
}
