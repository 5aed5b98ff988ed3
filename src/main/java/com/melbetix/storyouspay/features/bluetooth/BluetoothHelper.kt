/*
 * Answers whether the default Bluetooth adapter has a bonded device with this address; a missing
 * address or adapter gives false.
 */
package com.melbetix.storyouspay.features.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

@SuppressLint("MissingPermission")
object BluetoothHelper {

    fun isDevicePaired(address: String?): Boolean {
        if (address == null) return false
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return adapter.bondedDevices?.any { it.address == address } == true
    }
}
