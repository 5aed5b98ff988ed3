/*
 * Base holder for the additions list. Each subclass carries one of the view type constants and
 * fills its view from an untyped data object. The two callbacks read and report selected
 * quantities by addition id.
 */
package com.melbetix.storyouspay.paymentItems.additions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AdditionViewHolder(
    @Type val type: Int,
    view: View
) : RecyclerView.ViewHolder(view) {
    companion object {
        const val TYPE_CONTENT = 0
        const val TYPE_CATEGORY = 1
        const val TYPE_ITEM = 2

        @Retention(AnnotationRetention.RUNTIME)
        annotation class Type
    }

    abstract fun bind(
        data: Any,
        onQuantityChanged: (id: String, quantity: Double) -> Unit,
        getSelectedQuantity: (id: String) -> Double?
    )

}
