/*
 * Keeps one popup helper per anchor view, stored as a view tag, so repeated popupHelper() calls
 * share one instance and its popup reference. showPopup builds a single button popup, closes any
 * popup already shown, and drops the new one just below the anchor, matching the anchor's width.
 */
package com.melbetix.storyouspay.views

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import com.melbetix.storyouspay.R

class PopupHelper(private val anchorView: View) {
    companion object {
        /**
         * Provides PopupHelper as a View tag
         */
        @JvmStatic
        fun View.popupHelper(): PopupHelper {
            // The first call creates the helper and tags the view with it. Later calls return the
            // tagged instance.
            return (getTag(R.id.popup_helper) as? PopupHelper) ?: PopupHelper(this).also {
                setTag(R.id.popup_helper, it)
            }
        }
    }

    private var popup: PopupWindow? = null

    val isPopupShown: Boolean
        get() = popup?.isShowing == true

    fun showPopup(
        text: String?,
        btnListener: EditTextWithError.OnPopupButtonClickListener?,
        dismissOnButtonClick: Boolean
    ) {
        val btn = Button(anchorView.context)
        btn.text = text
        btn.setBackgroundResource(R.drawable.popup_background)
        if (btnListener != null) btn.setOnClickListener {
            btnListener.onClick()
            if (dismissOnButtonClick) dismissPopup()
        }
        // The old popup must be dismissed before its reference is replaced, or it would stay on
        // screen with no way to close it.
        dismissPopup()
        // The width is the anchor's measuredWidth, which is 0 if the anchor has not been measured
        // yet. The popup sits 3 pixels below the anchor.
        popup = PopupWindow(btn, anchorView.measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            showAsDropDown(anchorView, 0, 3)
        }
    }

    fun dismissPopup() {
        popup?.dismiss()
    }
}
