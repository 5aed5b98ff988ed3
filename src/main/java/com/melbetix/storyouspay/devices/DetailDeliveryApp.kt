package com.melbetix.storyouspay.devices

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice

/**
 * Defines behavior of delivery app detail.
 * Delivery app has hardly any visual info or control, as it is running remotely, not on device
 * @property fragment DevicesFragment with this detail
 */
class DetailDeliveryApp(private val fragment: DevicesFragment) : DeviceDetail() {

    /**
     * No local state to refresh. The fragment updates the device and stops its loader.
     */
    override fun updateDevice(device: ExternalDevice<*>?) {
        fragment.updateDeviceAndStopLoader(device)
    }

    /**
     * Hides the Bluetooth, Wi-Fi and pin views. Any null view is skipped, so a partial layout does
     * not fail.
     */
    override fun setConnectionInfo(device: ExternalDevice<*>?, rootView: View?, viewBT: View?, viewWifi: View?) {
        viewBT?.visibility = View.GONE
        viewWifi?.visibility = View.GONE
        val viewPin = rootView?.findViewById<TextView>(R.id.device_pin)
        viewPin?.visibility = View.GONE
    }

    override fun repaintFunctions(device: ExternalDevice<*>?, inflater: LayoutInflater?, listView: LinearLayout?) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {}
}
