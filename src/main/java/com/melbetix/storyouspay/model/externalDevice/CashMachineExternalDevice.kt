/*
 * Base for cash machine devices; its companion maps a CashMachine record to the matching device
 * class.
 */
package com.melbetix.storyouspay.model.externalDevice

abstract class CashMachineExternalDevice : ExternalDevice<CashMachineExternalDevice>() {

    abstract fun updateMachineStatus(): ExternalDeviceStatus

    companion object {

        const val BACK_OFFICE = 0

        /**
         * Returns null for any type other than CASH_INFINITY, so callers must handle unrecognised
         * machines.
         */
        fun create(cashMachine: CashMachine): CashMachineExternalDevice? {
            return when (cashMachine.type) {
                CashMachine.Type.CASH_INFINITY -> CashInfinityExternalDevice(cashMachine)

                else -> null
            }
        }
    }
}
