/*
 * Hides the system bars and keeps dialogs and spinner dropdowns from taking focus. Most public
 * helpers return early when the posHideNavBar feature flag is off. hideSystemUI itself is not
 * gated, but its final setImmersive call is. disableDialogFocus and allowFocusAndSetImmersive form
 * a pair: the first marks a window not focusable, and the second reapplies the hidden-bar flags
 * and then clears that mark.
 */
@file:JvmName("ImmersiveViewExtensionsKt")

package com.melbetix.storyouspay.extensions

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.WindowCompat
import androidx.core.view.children
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import timber.log.Timber

private fun getImmersiveEnabled(): Boolean {
    return FeatureFlagging.isEnabled("posHideNavBar")
}

private fun disableDropdownFocus(spinner: Spinner) {
    runCatching {
        val spinnerClass = if (spinner is AppCompatSpinner) AppCompatSpinner::class.java else Spinner::class.java
        val listPopupClass = if (spinner is AppCompatSpinner) ListPopupWindow::class.java else android.widget.ListPopupWindow::class.java

        // Reaches the private mPopup field by reflection, choosing AppCompat or framework classes
        // by the spinner's type; a missing field or an access failure is only logged as a warning,
        // and the spinner is left unchanged.
        val popupField = spinnerClass.getDeclaredField("mPopup").apply { isAccessible = true }
        val popup = popupField.get(spinner)

        if (listPopupClass.isInstance(popup)) {
            val popupWindowField = listPopupClass.getDeclaredField("mPopup").apply { isAccessible = true }
            val popupWindow = popupWindowField.get(popup) as? PopupWindow
            // A non-focusable dropdown window does not take focus from the activity window when it
            // opens.
            popupWindow?.isFocusable = false
        }

    }.onFailure {
        Timber.w(it, "Failed to disable focus for spinner $spinner")
    }
}

fun ViewGroup.disableFocusOnAllSpinners() {
    if (!getImmersiveEnabled()) return
    // Recurses into nested groups, so spinners at any depth are reached; only children present at
    // call time are affected.
    children.forEach {
        when (it) {
            is Spinner -> disableDropdownFocus(it)
            is ViewGroup -> it.disableFocusOnAllSpinners()
        }
    }
}

fun Window.setImmersive() {
    if (!getImmersiveEnabled()) return
    decorView.run {
        setImmersive()

        // Add a listener to update the behavior of the immersive mode when the system bars become visible or invisible to the user.
        setOnSystemUiVisibilityChangeListener {
            decorView.setImmersive()
        }
    }
}

fun Window.disableDialogFocus() {
    if (!getImmersiveEnabled()) return
    setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
}

fun Window.allowFocusAndSetImmersive() {
    if (!getImmersiveEnabled()) return
    setImmersive()
    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

fun AlertDialog.hideNavBar() {
    if (!getImmersiveEnabled()) return
    this.window?.decorView?.setImmersive()
}

fun View.setImmersive() {
    if (!getImmersiveEnabled()) return

    systemUiVisibility = (        // hide nav bar
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // Keep nav bar hidden
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
}

fun View.disableImmersive() {
    if (getImmersiveEnabled()) return
    systemUiVisibility = 0
    setOnSystemUiVisibilityChangeListener(null)
}

fun Window.hideSystemUI() {
    WindowCompat.setDecorFitsSystemWindows(this, false)
    // Below Android 11 the legacy fullscreen flag hides the status bar; from Android 11 on, the
    // insets controller hides it and lets a swipe show the bars temporarily.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    } else {
        insetsController?.apply {
            hide(WindowInsets.Type.statusBars())
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    setImmersive()
}
