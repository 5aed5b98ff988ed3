/*
 * Spinner adapter for print types, where each row shows the string resource named by the item's
 * resId.
 */
package com.melbetix.storyouspay.features.checkout

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melbetix.storyouspay.fragments.adapters.SpinnerAdapter
import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

class PrintTypeAdapter(context: Context, list: List<PayDataStorage.PrintType>) : SpinnerAdapter<PayDataStorage.PrintType>(context, list) {
    override fun modifyConvertView(convertView: View, position: Int): View {
        val textView = convertView as TextView
        val item = getItem(position)
        // This throws if getItem returns null, and the cast above throws unless each row view is a
        // TextView.
        textView.setText(item!!.resId)
        return convertView
    }
}
