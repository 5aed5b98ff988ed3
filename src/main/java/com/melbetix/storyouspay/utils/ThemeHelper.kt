/*
 * Supplies brand-dependent styles, images and colors, switching on the rebranding feature flag.
 * Each theme and image id comes from a BrandResolver built from a pair of resources. colorsByDesk
 * turns an optional payment session into light, dark and text colors, and ComposeTheme wraps
 * Compose content in the matching theme.
 */
package com.melbetix.storyouspay.utils

import android.content.Context
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.model.paymentSession.PSContainer

object ThemeHelper {
    /**
     * Fraction handed to Utils.getDarkerOf when deriving the dark shade from a light color.
     */
    private const val DARK_ALPHA = .2f

    /**
     * The getter queries FeatureFlagging on every access, so no flag value is cached here.
     */
    private val isRebranded: Boolean
        get() = FeatureFlagging.isRebrandingEnabled()

    private val hideNavBar: Boolean
        get() = FeatureFlagging.isEnabled("posHideNavBar")

    @JvmStatic
    @JvmOverloads
    fun Context.resolveAttributeResId(attrId: Int, resolveRef: Boolean = false): Int {
        // A fresh TypedValue has data 0, so an attribute the theme cannot resolve yields 0.
        val outValue = TypedValue()
        // With resolveRef true, references are followed, so data holds the final value rather than
        // a resource reference.
        theme.resolveAttribute(attrId, outValue, resolveRef)
        return outValue.data
    }

    @JvmStatic
    val normalMainTheme by BrandResolver<AppTheme>(
        R.style.MainTheme,
        R.style.MainTheme_Original
    )

    @JvmStatic
    val bigMainTheme by BrandResolver<AppTheme>(
        R.style.ThemeBig,
        R.style.ThemeBig_Original
    )

    @JvmStatic
    val daldenorDialogTheme by BrandResolver<AppTheme>(
        R.style.DialogTheme,
        R.style.DialogTheme_Original
    )

    @JvmStatic
    val billLogoResId by BrandResolver<ImgResId>(
        R.drawable.teya_logo_bw_264,
        R.drawable.melbetix_bw_croped
    )

    /**
     * One of the pair is 0, so callers can receive 0 and must treat it as no drawable.
     */
    @JvmStatic
    val userIconResId by BrandResolver<ImgResId>(
        R.drawable.teya_user_icon,
        0
    )

    // Desks without their own color fall back to the brand's default colors.
    fun colorsByDesk(psContainer: PSContainer?, context: Context): DeskColors {
        // 0 means "no desk color"; noDesk, an unknown deskId and a stored color of 0 all leave it
        // at 0.
        var deskColor = 0
        if (psContainer != null && psContainer.deskId != Desk.noDesk.deskId) {
            deskColor = context.repProvider.desk.getDeskByDeskId(psContainer.deskId)?.deskColor?.takeIf { it != 0 } ?: 0
        }

        // For example, a desk color yields (that color, its darkened shade, white text).
        val (light, dark, text) = if (deskColor != 0) {
            Triple(
                deskColor,
                Utils.getDarkerOf(deskColor, DARK_ALPHA),
                ContextCompat.getColor(context, R.color.white)
            )
        } else if (isRebranded) {
            val col = ContextCompat.getColor(context, R.color.teya_lime_light)
            Triple(
                col,
                ContextCompat.getColor(context, R.color.teya_lime),
                ContextCompat.getColor(context, R.color.teya_charcoal_accent)
            )
        } else {
            val col = context.resolveAttributeResId(R.attr.defaultDeskColor, true)
            Triple(
                col,
                Utils.getDarkerOf(col, DARK_ALPHA),
                ContextCompat.getColor(context, R.color.white)
            )
        }

        return DeskColors(light, dark, text)
    }

    @Composable
    fun ComposeTheme(content: @Composable () -> Unit) {
        // hideNavBar is re-read here, so each composition uses the current flag.
        if (isRebranded) {
            TeyaTheme(hideNavBar, content)
        } else {
            MelbetixLightTheme(hideNavBar, content)
        }
    }
}
