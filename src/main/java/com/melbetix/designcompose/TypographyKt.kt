/*
 * Builds Material typography sets by copying the default styles with one font family and
 * multiplying each size and line height by a scale. Three scales for each of two font families
 * give six sets. extended derives extra styles from a set, so they grow with it.
 */
package com.melbetix.designcompose

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDecoration
import com.melbetix.designcompose.color.blue
import com.melbetix.designcompose.color.red

/**
 * Material's text styles in [fontFamily], scaled by [scale]: each screen size class gets bigger
 * text, in step with its dimens.
 */
private fun typography(fontFamily: FontFamily, scale: Float): Typography = Typography().run {
    // For example, a 16sp style at scale 1.15 becomes 18.4sp, and its line height grows by the
    // same factor.
    fun TextStyle.scaled() = copy(fontFamily = fontFamily, fontSize = fontSize * scale, lineHeight = lineHeight * scale)
    Typography(
        h1 = h1.scaled(), h2 = h2.scaled(), h3 = h3.scaled(), h4 = h4.scaled(), h5 = h5.scaled(),
        h6 = h6.scaled(), subtitle1 = subtitle1.scaled(), subtitle2 = subtitle2.scaled(),
        body1 = body1.scaled(), body2 = body2.scaled(), button = button.scaled(),
        caption = caption.scaled(), overline = overline.scaled()
    )
}

/**
 * Small, medium and large layouts use scales 1, 1.15 and 1.5; the next three sets repeat them in
 * sans-serif.
 */
val smallLayoutMelbetixTypography = typography(FontFamily.Default, 1f)
val mediumLayoutMelbetixTypography = typography(FontFamily.Default, 1.15f)
val largeLayoutMelbetixTypography = typography(FontFamily.Default, 1.5f)

val smallLayoutTeyaTypography = typography(FontFamily.SansSerif, 1f)
val mediumLayoutTeyaTypography = typography(FontFamily.SansSerif, 1.15f)
val largeLayoutTeyaTypography = typography(FontFamily.SansSerif, 1.5f)

/**
 * The extra styles, derived from this typography so they scale with it.
 */
fun Typography.extended(): ExtendedTypography = ExtendedTypography(
    error = body2.copy(color = red),
    biggerButton = button.copy(fontSize = button.fontSize * 1.25f),
    hyperlink = body1.copy(color = blue, textDecoration = TextDecoration.Underline)
)
