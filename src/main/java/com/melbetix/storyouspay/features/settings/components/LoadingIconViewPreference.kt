/*
 * A plain preference with the same icon and spinner widget, exposed as public properties. Each
 * setter stores its value and, if a view is already bound, pushes it to that view straight away.
 * onBindViewHolder caches the views and reapplies the stored state. Initial icon and icon
 * visibility come from XML attributes read once during construction.
 */
package com.melbetix.storyouspay.features.settings.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.melbetix.storyouspay.R

/**
 * Preference with additional [AppCompatImageView] and [ProgressBar] in the widget area.
 *         It has 3 states which can be set via [widgetIcon], [isWidgetLoading] and [isWidgetIconVisible].
 *         These states are used for informing about update tries, failures and success.
 */
open class LoadingIconViewPreference(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    var widgetIcon: Drawable? = null
        set(value) {
            field = value
            widgetIconView?.setImageDrawable(value)
        }

    var isWidgetLoading: Boolean = false
        set(value) {
            field = value
            widgetProgressView?.apply {
                visibility = if (value) View.VISIBLE else View.INVISIBLE
                // Turning loading on clears the icon flag through its own setter, which also hides
                // the icon view. This only happens once the progress view has been bound.
                if (value && isWidgetIconVisible) {
                    isWidgetIconVisible = false
                }
            }
        }

    var isWidgetIconVisible: Boolean = false
        set(value) {
            field = value
            widgetIconView?.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var widgetOnClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // The icon view being non-null is the test for whether a bind has happened, and the
            // listener goes on both views. Before that it is only stored.
            widgetIconView?.let {
                it.setOnClickListener(value)
                widgetProgressView?.setOnClickListener(value)
            }
        }
    private var widgetIconView: AppCompatImageView? = null
    private var widgetProgressView: ProgressBar? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.findViewById(R.id.widgetIcon) as AppCompatImageView).let {
            widgetIcon?.let { widgetIcon ->
                it.setImageDrawable(widgetIcon)
            }
            widgetOnClickListener?.let { onClickListener ->
                it.setOnClickListener(onClickListener)
            }
            it.visibility = if (isWidgetIconVisible) View.VISIBLE else View.INVISIBLE
            // These references are replaced on each bind, so setters always act on the latest
            // holder.
            widgetIconView = it
        }
        (holder.findViewById(R.id.widgetProgress) as ProgressBar).apply {
            visibility = if (isWidgetLoading) View.VISIBLE else View.INVISIBLE
            widgetOnClickListener?.let { onClickListener ->
                setOnClickListener(onClickListener)
            }
            widgetProgressView = this
        }
    }

    init {
        // This is assigned before the attributes are read, so the superclass inflates
        // preference_widget.
        widgetLayoutResource = R.layout.preference_widget

        context.obtainStyledAttributes(attrs, R.styleable.LoadingIconViewPreference)
            .apply {
                // Assigning through the setters at this point only stores the values, because no
                // view is bound yet.
                widgetIcon = getDrawable(R.styleable.LoadingIconViewPreference_widgetIcon)
                isWidgetIconVisible =
                    getBoolean(R.styleable.LoadingIconViewPreference_isWidgetIconVisible, false)

                // The TypedArray is recycled once both attributes are read. Visibility defaults to
                // false if the attribute is missing.
                recycle()
            }
    }
}
