/*
 * Binds payment methods into spinner rows, each showing its translated title with its icon above
 * the text, and hides the final list item by reporting one fewer row.
 */
package com.melbetix.storyouspay.fragments.adapters

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melbetix.delivery.common.ContextStringResProvider
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.titleTranslation
import com.melbetix.storyouspay.utils.ThemeHelper
import com.melbetix.storyouspay.utils.ThemeHelper.resolveAttributeResId

class AdditionalPaymentsSpinnerAdapter<T : PaymentMethod?>(
    context: Context,
    layoutId: Int,
    private val textViewId: Int,
    objects: List<T>
) : SpinnerAdapter<T>(context, layoutId, textViewId, objects) {


    override fun modifyConvertView(convertView : View, position: Int): View {
        // If the row has no view with this id, the row is returned unchanged.
        val cv = convertView.findViewById<TextView>(textViewId)
        cv?.let {
            val payment = getItem(position)
            payment?.let { item ->
                it.text = item.titleTranslation(ContextStringResProvider(context))
                // The zeros leave the left, right and bottom without a drawable, so the icon sits
                // on top.
                it.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageResId(), 0, 0)
            }

            if (position != count) {
                it.setBackgroundResource(
                    context.resolveAttributeResId(
                        R.attr.spinnerDropdownBackground))
            }
        }

        return convertView;
    }

    override fun getCount(): Int {
        // Drops the last item from the rows shown, so four methods give three rows, while an empty
        // list stays at zero instead of going negative.
        return Math.max(0, super.getCount() - 1)
    }

}
