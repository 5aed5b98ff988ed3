/*
 * Provides a kiosk device detail for DevicesFragment that hides the Bluetooth, Wi-Fi and PIN views
 * and passes updates to the fragment, which stops its loader; the function list, lifecycle hooks
 * and deselection do nothing.
 */
package com.melbetix.storyouspay.devices

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice

class DetailKiosk(private val fragment : DevicesFragment) : DeviceDetail() {

    override fun updateDevice(device: ExternalDevice<*>?) {
        fragment.updateDeviceAndStopLoader(device)
    }

    override fun setConnectionInfo(
        device: ExternalDevice<*>,
        rootView: View?,
        viewBT: View?,
        viewWifi: View?
    ) {
        // Each view is null-checked separately, so a missing view is skipped while the others are
        // still hidden.
        viewBT?.visibility = View.GONE
        viewWifi?.visibility = View.GONE
        val pinView = rootView?.findViewById<TextView>(R.id.device_pin)
        pinView?.visibility = View.GONE
    }

    override fun repaintFunctions(device: ExternalDevice<*>?, inflater: LayoutInflater?, listView: LinearLayout?) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {}
}
