/*
 * Builds three Compose themes that read the screen size class from the current configuration, turn
 * it into matching dimens and typography, and install fixed palettes through static composition
 * locals before wrapping content in MaterialTheme. Each theme takes the same steps in the same
 * order: get the size class, provide the extended locals, then call MaterialTheme with its
 * Material colors and the same typography. The light and Teya themes also write the shared
 * MelbetixTheme.shouldHideNavBar flag. The local defaults apply only to composables that read a
 * local with no theme above them.
 */
package com.melbetix.designcompose

import android.content.res.Configuration
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration

import com.melbetix.designcompose.color.blackText
import com.melbetix.designcompose.color.darkButtonColorPalette
import com.melbetix.designcompose.color.darkColorPalette
import com.melbetix.designcompose.color.darkOutlinedButtonColorPalette
import com.melbetix.designcompose.color.darkOutlinedBorderColorPalette
import com.melbetix.designcompose.color.darkOutlinedBorderDisabledColorPalette
import com.melbetix.designcompose.color.darkSwitchColorPalette
import com.melbetix.designcompose.color.darkTextButtonColorPalette
import com.melbetix.designcompose.color.defaultButtonColorPalette
import com.melbetix.designcompose.color.defaultColorPalette
import com.melbetix.designcompose.color.defaultOutlinedBorderColorPalette
import com.melbetix.designcompose.color.defaultOutlinedBorderDisabledColorPalette
import com.melbetix.designcompose.color.defaultOutlinedButtonColorPalette
import com.melbetix.designcompose.color.defaultSwitchColorPalette
import com.melbetix.designcompose.color.defaultTextButtonColorPalette
import com.melbetix.designcompose.color.lightButtonColorPalette
import com.melbetix.designcompose.color.lightColorPalette
import com.melbetix.designcompose.color.lightOutlinedBorderColorPalette
import com.melbetix.designcompose.color.lightOutlinedBorderDisabledColorPalette
import com.melbetix.designcompose.color.lightOutlinedButtonColorPalette
import com.melbetix.designcompose.color.lightSwitchColorPalette
import com.melbetix.designcompose.color.lightTextButtonColorPalette
import com.melbetix.designcompose.color.teyaButtonColorPalette
import com.melbetix.designcompose.color.teyaColorPalette
import com.melbetix.designcompose.color.teyaOutlinedBorderColorPalette
import com.melbetix.designcompose.color.teyaOutlinedBorderDisabledColorPalette
import com.melbetix.designcompose.color.teyaOutlinedButtonColorPalette
import com.melbetix.designcompose.color.teyaSwitchColorPalette
import com.melbetix.designcompose.color.teyaTextButtonColorPalette

/**
 * The default matches the else branch of extendedDimens, so content outside any theme gets the
 * small dimens.
 */
val LocalExtendedDimens = staticCompositionLocalOf { smallLayoutDimens }
/**
 * The default uses the small Teya typography, so a composable outside any theme gets Teya text
 * styles even where the Melbetix themes would give Melbetix ones.
 */
val LocalExtendedTypography =
    staticCompositionLocalOf { smallLayoutTeyaTypography.extended() }

/**
 * All three themes provide defaultColorPalette here, so this local has the same value inside and
 * outside them; only the button, border, switch and text-button locals differ between themes.
 */
val LocalExtendedColors = staticCompositionLocalOf { defaultColorPalette }
val LocalExtendedButtonColors = staticCompositionLocalOf { defaultButtonColorPalette }
val LocalExtendedOutlinedButtonColors =
    staticCompositionLocalOf { defaultOutlinedButtonColorPalette }
val LocalExtendedOutlinedBorderColors =
    staticCompositionLocalOf { defaultOutlinedBorderColorPalette }
val LocalExtendedOutlinedBorderDisabledColors =
    staticCompositionLocalOf { defaultOutlinedBorderDisabledColorPalette }
val LocalExtendedSwitchColors = staticCompositionLocalOf { defaultSwitchColorPalette }
val LocalExtendedTextButtonColors = staticCompositionLocalOf { defaultTextButtonColorPalette }

/**
 * No theme in this file provides this local, so inside these themes it still resolves to
 * defaultColorPalette.greyLight.
 */
val LocalDividerColor = staticCompositionLocalOf { defaultColorPalette.greyLight }

@Composable
fun MelbetixLightTheme(hideNavBar: Boolean = false, content: @Composable () -> Unit) {
    // Read through LocalConfiguration, so a configuration change that alters the size class
    // recomposes with new dimens and typography.
    val layoutSize = getLayoutSize()
    // Written on every composition of this theme, so the flag holds the value from the most
    // recently composed light or Teya theme. MelbetixDarkTheme never writes it and leaves the
    // previous value in place.
    MelbetixTheme.shouldHideNavBar = hideNavBar
    // A static local recomposes the whole subtree when its provided value changes, which here only
    // happens when the size class changes, since every palette is a fixed object.
    CompositionLocalProvider(
        LocalExtendedDimens provides layoutSize.extendedDimens(),
        LocalExtendedTypography provides layoutSize.typographyMelbetix().extended(),
        LocalContentColor provides blackText,
        LocalExtendedColors provides defaultColorPalette,
        LocalExtendedButtonColors provides lightButtonColorPalette,
        LocalExtendedOutlinedButtonColors provides lightOutlinedButtonColorPalette,
        LocalExtendedOutlinedBorderColors provides lightOutlinedBorderColorPalette,
        LocalExtendedOutlinedBorderDisabledColors provides lightOutlinedBorderDisabledColorPalette,
        LocalExtendedSwitchColors provides lightSwitchColorPalette,
        LocalExtendedTextButtonColors provides lightTextButtonColorPalette
    ) {
        // Material typography comes from the same size class as LocalExtendedTypography, so
        // Material text and extended text step up together on larger screens.
        MaterialTheme(
            colors = lightColorPalette,
            typography = layoutSize.typographyMelbetix(),
            content = content
        )
    }
}

@Composable
fun MelbetixDarkTheme(content: @Composable () -> Unit) {
    // Uses the same size mapping and Melbetix typography as the light theme.
    val layoutSize = getLayoutSize()
    // This theme never sets shouldHideNavBar. LocalExtendedColors and LocalContentColor get the
    // same values as in the light theme, and only the four control palettes switch to their dark
    // variants.
    CompositionLocalProvider(
        LocalExtendedDimens provides layoutSize.extendedDimens(),
        LocalExtendedTypography provides layoutSize.typographyMelbetix().extended(),
        LocalContentColor provides blackText,
        LocalExtendedColors provides defaultColorPalette,
        LocalExtendedButtonColors provides darkButtonColorPalette,
        LocalExtendedOutlinedButtonColors provides darkOutlinedButtonColorPalette,
        LocalExtendedOutlinedBorderColors provides darkOutlinedBorderColorPalette,
        LocalExtendedOutlinedBorderDisabledColors provides darkOutlinedBorderDisabledColorPalette,
        LocalExtendedSwitchColors provides darkSwitchColorPalette,
        LocalExtendedTextButtonColors provides darkTextButtonColorPalette
    ) {
        // Only the Material colors differ here from the light theme's MaterialTheme call.
        MaterialTheme(
            colors = darkColorPalette,
            typography = layoutSize.typographyMelbetix(),
            content = content
        )
    }
}

/**
 * Same structure as MelbetixLightTheme, but with Teya palettes and Teya typography. Dimens still
 * follow the shared size mapping.
 */
@Composable
fun TeyaTheme(hideNavBar: Boolean = false, content: @Composable () -> Unit) {
    // Dimens use the same mapping as the Melbetix themes, so layout spacing matches across brands
    // on the same device.
    val layoutSize = getLayoutSize()
    // Written on every composition, so whichever of this theme and the light theme composed last
    // decides the flag's value.
    MelbetixTheme.shouldHideNavBar = hideNavBar
    // Both the extended typography and the MaterialTheme typography use the Teya variant, keeping
    // the two in step.
    CompositionLocalProvider(
        LocalExtendedDimens provides layoutSize.extendedDimens(),
        LocalExtendedTypography provides layoutSize.typographyTeya().extended(),
        LocalContentColor provides blackText,
        LocalExtendedColors provides defaultColorPalette,
        LocalExtendedButtonColors provides teyaButtonColorPalette,
        LocalExtendedOutlinedButtonColors provides teyaOutlinedButtonColorPalette,
        LocalExtendedOutlinedBorderColors provides teyaOutlinedBorderColorPalette,
        LocalExtendedOutlinedBorderDisabledColors provides teyaOutlinedBorderDisabledColorPalette,
        LocalExtendedSwitchColors provides teyaSwitchColorPalette,
        LocalExtendedTextButtonColors provides teyaTextButtonColorPalette,
    ) {
        // teyaColorPalette drives the Material colors for components that read
        // MaterialTheme.colors.
        MaterialTheme(
            colors = teyaColorPalette,
            typography = layoutSize.typographyTeya(),
            content = content
        )
    }
}

// Screen size class of the current configuration (SCREENLAYOUT_SIZE_* value)
@Composable
private fun getLayoutSize(): Int =
    LocalConfiguration.current.screenLayout.and(Configuration.SCREENLAYOUT_SIZE_MASK)

/**
 * SCREENLAYOUT_SIZE_XLARGE maps to large and SCREENLAYOUT_SIZE_LARGE to medium. SMALL, NORMAL and
 * UNDEFINED (0) all fall back to small. typographyTeya and typographyMelbetix use this same
 * mapping, and they must stay in step with it so dimens and text scale together.
 */
private fun Int.extendedDimens(): Dimens {
    // Worked example: a tablet whose size bits are SCREENLAYOUT_SIZE_XLARGE (4) gets
    // largeLayoutDimens, LARGE (3) gets mediumLayoutDimens, and a NORMAL (2) phone falls through
    // to smallLayoutDimens.
    return when (this) {
        Configuration.SCREENLAYOUT_SIZE_XLARGE -> largeLayoutDimens
        Configuration.SCREENLAYOUT_SIZE_LARGE -> mediumLayoutDimens
        else -> smallLayoutDimens
    }
}

/**
 * Same three-way mapping for Teya text. A LARGE (3) configuration yields
 * mediumLayoutTeyaTypography, and any value outside XLARGE and LARGE yields the small set.
 */
private fun Int.typographyTeya(): Typography {
    return when (this) {
        Configuration.SCREENLAYOUT_SIZE_XLARGE -> largeLayoutTeyaTypography
        Configuration.SCREENLAYOUT_SIZE_LARGE -> mediumLayoutTeyaTypography
        else -> smallLayoutTeyaTypography
    }
}

/**
 * Melbetix counterpart, used by both the light and dark themes for their extended and Material
 * typography. Adding a new size branch here without adding it to extendedDimens would let text
 * scale without dimens.
 */
private fun Int.typographyMelbetix(): Typography {
    return when (this) {
        Configuration.SCREENLAYOUT_SIZE_XLARGE -> largeLayoutMelbetixTypography
        Configuration.SCREENLAYOUT_SIZE_LARGE -> mediumLayoutMelbetixTypography
        else -> smallLayoutMelbetixTypography
    }
}
