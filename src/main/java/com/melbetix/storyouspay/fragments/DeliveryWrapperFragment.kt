/*
 * Fragment whose body consists only of the delivery wrapper layout, inflated by the
 * AppContextFragment base into its body container.
 */
package com.melbetix.storyouspay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.viewModel.BaseViewModel

class DeliveryWrapperFragment :
    AppContextFragment<DeliveryWrapperFragment, BaseViewModel<DeliveryWrapperFragment>>() {
    
    override fun onCreateBodyView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?) {
        // With a non-null root and no attach flag, inflate attaches the layout to the container.
        inflater.inflate(R.layout.fragment_delivery_wrapper, container)
    }
}
