/*
 * A preference that opens a dialog fragment and shows an icon and a progress spinner in its widget
 * area. Widget state is kept in private fields so it can be set before or after binding. Each
 * setter stores the value and updates the view at once if onBindViewHolder has already cached it,
 * and each bind copies the stored values onto the new views. setWidgetState turns the three
 * WidgetState values into loading, icon visibility and enabled flags. createDialogInstance creates
 * the dialog class by reflection, passes the preference key and shows it from the parent
 * fragment's manager.
 */
package com.melbetix.storyouspay.features.settings.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.MelbetixLog

/**
 * Dialog preference with additional [AppCompatImageView] and [ProgressBar] in the widget area.
 * To open dialog, call [createDialogInstance].
 */
open class LoadingIconDialogPreference(
    context: Context,
    @LayoutRes private val dialogLayoutResource: Int = R.layout.dialog_preference_text,
    private val dialogClass: Class<out LoadingIconDialogFragment> = LoadingIconDialogFragment::class.java
) : DialogPreference(context) {

    enum class WidgetState {
        OK, LOADING, FAILED
    }

    private var widgetIcon: Drawable? = null
    private var isWidgetIconVisible: Boolean = false
    private var isWidgetLoading: Boolean = false
    private var widgetIconView: AppCompatImageView? = null
    private var widgetProgressView: ProgressBar? = null
    private var widgetOnClickListener: View.OnClickListener? = null
    /**
     * The setter copies every value into summary, so assigning "abc" also shows "abc" under the
     * title.
     */
    var value: String = ""
        set(value) {
            field = value
            summary = value
        }

    /**
     * The default callback assigns the string to value, which therefore also updates the summary.
     */
    var onSaveValue: (value: String) -> Unit = { value = it }

    fun setWidgetIcon(value: Drawable?) {
        widgetIcon = value
        widgetIconView?.setImageDrawable(value)
    }

    fun setWidgetLoading(value: Boolean) {
        isWidgetLoading = value
        widgetProgressView?.apply {
            visibility = if (value) View.VISIBLE else View.INVISIBLE
            // When loading starts, the icon is hidden so the icon and spinner never show together.
            // Ending loading does not bring the icon back. This runs inside the null-safe block,
            // so before the first bind the icon flag is left as it is.
            if (value && isWidgetIconVisible) {
                setWidgetIconVisible(false)
            }
        }
    }

    fun setWidgetIconVisible(value: Boolean) {
        isWidgetIconVisible = value
        widgetIconView?.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    fun setWidgetOnClickListener(value: View.OnClickListener?) {
        widgetOnClickListener = value
        // The listener reaches the views only after a bind. Until then it is only stored, and
        // onBindViewHolder applies it.
        widgetIconView?.let {
            it.setOnClickListener(value)
            widgetProgressView?.setOnClickListener(value)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(R.id.widgetIcon) as AppCompatImageView).let {
            widgetIcon?.let { widgetIcon -> it.setImageDrawable(widgetIcon) }
            widgetOnClickListener?.let { onClickListener -> it.setOnClickListener(onClickListener) }
            it.visibility = if (isWidgetIconVisible) View.VISIBLE else View.INVISIBLE
            // The cached view lets later setter calls update the screen without a rebind. It
            // always points at the most recently bound holder.
            widgetIconView = it
        }
        (holder.findViewById(R.id.widgetProgress) as ProgressBar).apply {
            visibility = if (isWidgetLoading) View.VISIBLE else View.INVISIBLE
            widgetOnClickListener?.let { onClickListener -> setOnClickListener(onClickListener) }
            widgetProgressView = this
        }
    }

    init {
        // This is set during construction so the superclass inflates preference_widget into the
        // widget area.
        widgetLayoutResource = R.layout.preference_widget
    }

    override fun getDialogLayoutResource(): Int {
        return dialogLayoutResource
    }

    open fun createDialogInstance(parentFragment: Fragment): LoadingIconDialogFragment {
        // newInstance needs the dialog class to have an accessible no-argument constructor.
        return dialogClass.newInstance()
            .apply {
                MelbetixLog.uiDialog("Opening dialog for $title")
                // The fragment gets this preference's key under the argument name "key".
                arguments = Bundle(1).apply {
                    putString("key", key)
                }
                setWidgetIconVisible(false)
                setTargetFragment(parentFragment, 0)
                // The dialog class's simple name is used as the fragment tag.
                show(parentFragment.parentFragmentManager, dialogClass.simpleName)
            }
    }

    /**
     * OK and FAILED both stop the spinner and re-enable the preference, but only FAILED shows the
     * icon. LOADING disables the preference while the spinner shows.
     */
    fun setWidgetState(state: WidgetState) {
        when (state) {
            WidgetState.OK -> {
                setWidgetLoading(false)
                isEnabled = true
            }
            WidgetState.LOADING -> {
                setWidgetLoading(true)
                isEnabled = false
            }
            WidgetState.FAILED -> {
                setWidgetLoading(false)
                setWidgetIconVisible(true)
                isEnabled = true
            }
        }
    }
}
