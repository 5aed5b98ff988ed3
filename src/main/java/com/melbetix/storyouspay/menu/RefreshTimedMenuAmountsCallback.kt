/*
 * A boolean callback that ignores every value it receives.
 */
package com.melbetix.storyouspay.menu

internal object RefreshTimedMenuAmountsCallback : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        //do nothing
    }
}
