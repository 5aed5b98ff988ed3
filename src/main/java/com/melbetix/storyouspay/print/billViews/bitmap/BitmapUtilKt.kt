/*
 * Recolours bitmaps with colour matrices. Every operation draws the source through a
 * `ColorMatrixColorFilter` into a new bitmap of the same size and leaves the source unchanged.
 */
@file:JvmName("BitmapUtilKt")

package com.melbetix.storyouspay.print.billViews.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

private fun Bitmap.applyMatrix(matrix: ColorMatrix): Bitmap {
    // Keeps the source config, falling back to ARGB_8888 when the config is null.
    val result = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    val paint = Paint().apply {
        colorFilter = ColorMatrixColorFilter(matrix)
    }
    canvas.drawBitmap(this, 0.0f, 0.0f, paint)
    return result
}

internal fun Bitmap.adjustBrightnessAndContrast(brightness: Float, contrast: Float): Bitmap {
    // Each RGB channel becomes channel×contrast + brightness, and alpha is kept. Contrast 2 with
    // brightness 10 turns 100 into 210; results are clamped to 0–255.
    return applyMatrix(
        ColorMatrix(
            floatArrayOf(
                contrast, 0.0f, 0.0f, 0.0f, brightness,
                0.0f, contrast, 0.0f, 0.0f, brightness,
                0.0f, 0.0f, contrast, 0.0f, brightness,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
            )
        )
    )
}

internal fun Bitmap.adjustThreshold(threshold: Int): Bitmap {
    // Every RGB channel gets the same value, 85×(r+g+b) − 255×threshold, clamped, so the output is
    // gray and pushed toward the extremes. With threshold 1, a sum of 3 gives 0 and a sum of 6 or
    // more gives 255. Alpha is kept.
    return applyMatrix(
        ColorMatrix(
            floatArrayOf(
                85.0f,
                85.0f,
                85.0f,
                0f,
                -255f * threshold,
                85f,
                85f,
                85f,
                0f,
                -255f * threshold,
                85f,
                85f,
                85f,
                0f,
                -255f * threshold,
                0f,
                0f,
                0f,
                1f,
                0f
            )
        )
    )
}
