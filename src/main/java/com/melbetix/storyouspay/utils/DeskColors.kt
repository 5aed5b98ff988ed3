/*
 * Bundles three ColorInt values: a color, its darker variant and a text color.
 */
package com.melbetix.storyouspay.utils

import androidx.annotation.ColorInt

data class DeskColors(@param:ColorInt val color: Int,
                      @param:ColorInt val darkerColor: Int,
                      @param:ColorInt val textColor: Int)
