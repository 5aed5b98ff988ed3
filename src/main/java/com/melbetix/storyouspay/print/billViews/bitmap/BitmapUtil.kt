/*
 * Gives Java callers one static entry point that adjusts brightness and contrast and then applies
 * the threshold, in that order.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.graphics.Bitmap

object BitmapUtil {

    @JvmStatic
    fun adjustBrightnessContrastAndThreshold(bmp: Bitmap, brightness: Float, contrast: Float, threshold: Int): Bitmap {
        // Each step returns a new bitmap, so the input is untouched and an intermediate bitmap is
        // created.
        return bmp
            .adjustBrightnessAndContrast(brightness, contrast)
            .adjustThreshold(threshold)
    }
}
