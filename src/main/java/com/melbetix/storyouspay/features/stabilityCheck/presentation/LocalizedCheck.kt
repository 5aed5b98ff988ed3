/*
 * Declares an icon and a title, each typed as Int.
 */
package com.melbetix.storyouspay.features.stabilityCheck.presentation

interface LocalizedCheck {

    val icon: Int
    val title: Int

}
