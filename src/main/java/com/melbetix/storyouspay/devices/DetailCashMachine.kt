/*
 * Provides the cash-machine variant of a device detail for DevicesFragment. An update refreshes
 * the machine's status and then asks the fragment to repaint the device and stop its loader. The
 * connection area shows only Wi-Fi info, and the function list, lifecycle hooks and deselection do
 * nothing.
 */
package com.melbetix.storyouspay.devices

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.melbetix.storyouspay.model.externalDevice.CashMachineExternalDevice
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice

/**
 * Defines behaviour of cash machine detail.
 * Cash machines have limited visual info and control.
 * @property fragment DevicesFragment with this detail
 */
class DetailCashMachine(private val fragment: DevicesFragment) : DeviceDetail() {

    override fun updateDevice(device: ExternalDevice<*>) {
        // The cast is unchecked, so only cash machine devices may be passed; any other device type
        // throws ClassCastException.
        val cashMachine = device as CashMachineExternalDevice
        cashMachine.updateMachineStatus()
        fragment.repaintDeviceAndStopLoader(device)
    }

    override fun setConnectionInfo(device: ExternalDevice<*>, rootView: View?, viewBT: View?, viewWifi: View?) {
        if (rootView == null || viewBT == null || viewWifi == null) {
            return
        }

        viewBT.visibility = View.GONE
        setupWifiInfo(viewWifi)
    }

    override fun repaintFunctions(device: ExternalDevice<*>, inflater: LayoutInflater?, listView: LinearLayout) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDeviceDeselected(device: ExternalDevice<*>?) {}
}
