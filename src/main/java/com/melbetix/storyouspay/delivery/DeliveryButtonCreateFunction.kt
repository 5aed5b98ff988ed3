/*
 * Adds a delivery button to the screen when sale is enabled, and does nothing otherwise. It fills
 * the stub with the delivery button layout. A click on that button opens a new delivery dialog in
 * the given fragment manager.
 */
package com.melbetix.storyouspay.delivery

import android.view.ViewStub
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.DefaultFeaturesProvider

class DeliveryButtonCreateFunction : Function2<ViewStub, FragmentManager, Unit> {

    override fun invoke(viewStub: ViewStub, fragmentManager: FragmentManager) {
        val featuresProvider = DefaultFeaturesProvider(viewStub.context)
        if(!featuresProvider.isSaleEnabled()) return

        viewStub.layoutResource = R.layout.delivery_action_button
        // The listener has to be set before inflate() so it sees the new view. It attaches the
        // click only when that view is a Button.
        viewStub.setOnInflateListener { stub, view ->
            (view as? Button)?.setOnClickListener {
                NewDeliveryDialogFragment.newInstance().show(fragmentManager, "NewDeliveryDialogFragment")
            }
        }
        viewStub.inflate()
    }
}
