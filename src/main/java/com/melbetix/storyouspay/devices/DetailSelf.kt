/*
 * Provides the device detail for the terminal itself, which has no connection section and no
 * function buttons. setConnectionInfo only hides views, and updateDevice hands the device back to
 * the fragment.
 */
package com.melbetix.storyouspay.devices

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice

class DetailSelf(private val fragment: DevicesFragment) : DeviceDetail() {
    override fun setConnectionInfo(
        device: ExternalDevice<*>,
        rootView: View?,
        viewBT: View?,
        viewWifi: View?
    ) {
        // Every connection view and the PIN view is hidden, and views that are null are skipped.
        viewBT?.visibility = View.GONE
        viewWifi?.visibility = View.GONE
        val pinView = rootView?.findViewById<TextView>(R.id.device_pin)
        pinView?.visibility = View.GONE
    }

    override fun repaintFunctions(device: ExternalDevice<*>?, inflater: LayoutInflater?, listView: LinearLayout?) {}
    override fun updateDevice(device: ExternalDevice<*>?) {
        // The fragment both refreshes the device and stops its loader.
        fragment.updateDeviceAndStopLoader(device)
    }

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {}
    override fun onStart() {}
    override fun onStop() {}
}
