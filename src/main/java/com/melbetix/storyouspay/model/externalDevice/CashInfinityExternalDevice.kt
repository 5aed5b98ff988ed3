/*
 * Wraps a CashMachine record as a device entry, copying its name and address at construction and
 * reporting a status that is always available.
 */
package com.melbetix.storyouspay.model.externalDevice

import com.melbetix.storyouspay.R

class CashInfinityExternalDevice(cashMachine: CashMachine) : CashMachineExternalDevice() {

    init {
        deviceName = cashMachine.name
        deviceAddress = cashMachine.address
    }

    private val deviceStatus: ExternalDeviceStatus = CashMachineStatus().apply { setIsAvailable(true) }

    override fun showAlert() = false

    override val iconResource: Int
        get() = R.drawable.lan_ic

    override val connectionType: Int
        get() = 1

    override val type: Int = 4

    override val status: ExternalDeviceStatus get() {
        return deviceStatus
    }

    override val functions: IntArray = intArrayOf()

    /**
     * Queries nothing and hands back the same fixed status, so the reported state always stays
     * available.
     */
    override fun updateMachineStatus(): ExternalDeviceStatus {
        return status
    }
}
