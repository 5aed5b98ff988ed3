/*
 * Models a keypad press as either a digit, whose string form is just its number, or a backspace.
 */
package com.melbetix.storyouspay.features.login

sealed class ButtonValue {

    class Numeric(val value: Int) : ButtonValue() {
        override fun toString(): String {
            return "$value"
        }

    }

    object BackSpace : ButtonValue()

}
