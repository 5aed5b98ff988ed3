/*
 * Terminal pairs stored TerminalCredentials with a TerminalHelper and forwards almost every
 * payment, update, cancel and transaction call to that helper, keeping address validation and
 * unpairing for itself. Construction links the helper back to this terminal, applies the name and
 * address, then initializes the helper with a Context taken from Koin. Address changes are
 * uppercased and validated according to the helper's connection type, and the outcome is recorded
 * as availability in the shared TerminalStatus. The companion chooses a helper from the credential
 * type through TerminalDefinitions and holds the ability and function codes and a placeholder
 * unpaired terminal.
 */
package com.melbetix.storyouspay.model.terminal

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import androidx.annotation.IntDef
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.ExternalDevice
import com.melbetix.storyouspay.model.externalDevice.ExternalDeviceStatus
import com.melbetix.storyouspay.model.terminal.helpers.BluetermTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.CancelState
import com.melbetix.storyouspay.model.terminal.helpers.DefaultTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.GapaTerminalHelper
import com.melbetix.storyouspay.model.terminal.helpers.PaymentData
import com.melbetix.storyouspay.model.terminal.helpers.TerminalHelper
import java.math.BigDecimal
import java.util.Locale
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class Terminal(
    val credentials: TerminalCredentials,
    val helper: TerminalHelper,
) : ExternalDevice<Terminal>(), TerminalHelper {
    /**
     * Declared before the init block so that the setAddress call made during construction already
     * finds a status object; status exposes it as ExternalDeviceStatus, and setAddressNullChecked
     * casts it back to reach isPortAvailable.
     */
    private val mStatus = TerminalStatus()
    private val timber get() = Timber.tag("Terminal")

    init {
        // Set before initTerminal runs, so helper code executed during initialization already sees
        // this terminal.
        helper.terminal = this
        deviceName = credentials.name
        // A missing network address becomes "" and still goes through validation, so the result
        // depends on the type: for types 1 and 2 the regex fails and the terminal is unavailable,
        // while type 6 accepts it.
        setAddress(credentials.networkAddress ?: "")
        // Resolves Context from the global Koin container, so Koin must be started before any
        // Terminal is built.
        helper.initTerminal(KoinJavaComponent.get(Context::class.java))
    }

    override val transactionHistorySupported: Boolean get() = helper.transactionHistorySupported
    override val iconResource: Int
        get() = R.drawable.payment_terminal_icon
    override val functions: IntArray get() = helper.functions

    fun hasFunction(function: Int): Boolean = helper.functions.contains(function)

    // Abilities are captured once, after the helper has been initialized
    @get:TerminalAbility
    override val terminalAbilities: IntArray = helper.terminalAbilities

    fun hasTerminalAbility(@TerminalAbility ability: Int): Boolean = helper.terminalAbilities.contains(ability)

    override val connectionType: Int get() = helper.connectionType

    override val type = 3

    /**
     * Requests a cancel first and ignores its outcome through the empty continuation. Types 1, 6
     * and 4 are unpaired only locally by clearing the address and name and reporting true. Type 3
     * removes the Bluetooth bond. Any other type returns false.
     */
    fun unpair(context: Context): Boolean {
        doCancel(context = context) {
        }
        return when (connectionType) {
            1,
            6,
            4 -> {
                setAddress(null)
                deviceName = null
                status.setIsAvailable(false)
                true
            }
            3 -> {
                runCatching {
                    val btAdapter =
                        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                    val btDevice = btAdapter.getRemoteDevice(deviceAddress)
                    // removeBond is not public BluetoothDevice API, so it is called through
                    // reflection. Any failure, including the device lookup, is logged and
                    // reported as false.
                    btDevice::class.java.getMethod("removeBond").invoke(btDevice)
                    true
                }.onFailure {
                    timber.e(it, BLUETOOTH_UNPAIRING_FAILED_MESSAGE)
                }.getOrElse { false }
            }
            else -> false
        }
    }


    /**
     * Uppercasing lets Bluetooth addresses pass checkBluetoothAddress, which accepts only
     * uppercase hex, so "aa:bb:cc:dd:ee:ff" is stored as "AA:BB:CC:DD:EE:FF".
     */
    override fun setAddress(address: String?): Terminal {
        return if (address == null) {
            timber.e("null isn't valid address!")
            status.setIsAvailable(false)
            super.setAddress(null)
        } else {
            val addressUppercase = address.uppercase(Locale.getDefault())
            setAddressNullChecked(addressUppercase)
        }
    }

    private fun setAddressNullChecked(address: String): Terminal {
        val isValid = when (connectionType) {
            1,
            2 ->
                address.matches(ipAddressRegex.toRegex())
            3 ->
                BluetoothAdapter.checkBluetoothAddress(address)
            4 ->
                address.startsWith("COM").also {
                    (status as TerminalStatus).isPortAvailable = it
                }
            5 ->  {
                status.setShowStatus(false)
                helper is GapaTerminalHelper
            }
            6 -> {
                true
            }
            else -> {
                false
            }
        }
        status.setIsAvailable(isValid)
        if (!isValid) {
            timber.e("\"$address\" isn't valid address!")
        }
        return super.setAddress(address)
    }


    /**
     * This override and the ones below it pass their arguments unchanged to the helper, which
     * reports asynchronous results through the PosCallBack.
     */
    override fun checkConnection(callback: PosCallBack, context: Context) {
        helper.checkConnection(callback, context)
    }

    override fun handshake(callback: PosCallBack, context: Context) {
        helper.handshake(callback, context)
    }


    override fun showAlert(): Boolean {
        return helper.showAlert()
    }

    override val status: ExternalDeviceStatus
        get() = mStatus
    override fun payWithTerminal(paymentData: PaymentData, callback: PosCallBack, context: Context) {
        helper.payWithTerminal(paymentData, callback, context)
    }

    override fun maintenanceUpdate(callback: PosCallBack, context: Context) {
        helper.maintenanceUpdate(callback, context)
    }

    override fun parametersUpdate(callback: PosCallBack, context: Context) {
        helper.parametersUpdate(callback, context)
    }

    /**
     * Always reads the helper's back-reference, which the constructor set to this; assignments are
     * ignored so the link cannot be redirected through the terminal.
     */
    override var terminal: Terminal
        get() = helper.terminal
        set(value) {}


    override fun doClose(callback: PosCallBack, context: Context) {
        helper.doClose(callback, context)
    }

    /**
     * The constructor already calls the helper's initTerminal once, so calling this again
     * initializes the helper a second time.
     */
    override fun initTerminal(context: Context) {
        helper.initTerminal(context)
    }

    override fun onDestroy() {
        helper.onDestroy()
    }

    fun isBluetermTerminal(): Boolean = helper is BluetermTerminalHelper

    fun shouldPerformClose() = isBluetermTerminal()

    @JvmOverloads
    fun hasCancelableDialog(state: String = "") =
        hasTerminalAbility(
            ABILITY_CANCELLABLE_PAYMENT
        ) && NONCANCELLABLE_STATE != state

    override fun refundTransaction(
        amount: Long,
        authCode: String?,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context,
    ) {
        helper.refundTransaction(amount, authCode, transactionData, callback, context)
    }

    override fun revertTransaction(
        amount: Long,
        authCode: String,
        transactionData: TransactionData?,
        callback: PosCallBack,
        context: Context,
    ) {
        helper.revertTransaction(amount, authCode, transactionData, callback, context)
    }

    override val pin: String? get() = helper.pin

    override fun doCancel(context: Context, continuation: (state: CancelState) -> Unit) {
        helper.doCancel(context, continuation)
    }

    override fun getLastTransaction(callback: PosCallBack, context: Context) {
        helper.getLastTransaction(callback, context)
    }

    override fun storeActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent) {
        helper.storeActivityResult(context, requestCode, resultCode, data)
    }

    override fun refundIsPossible(data: TransactionData?, authCode: String?): Boolean {
        return helper.refundIsPossible(data, authCode)
    }

    /**
     * Lint uses this to limit annotated ints to the four ABILITY constants.
     */
    @IntDef(
        flag = true,
        value =
        [
            ABILITY_REFUND,
            ABILITY_CHECK_STATE,
            ABILITY_TIPS_IN_TERMINAL,
            ABILITY_CANCELLABLE_PAYMENT
        ]
    )
    annotation class TerminalAbility

    /**
     * UNPAIRED_TERMINAL is built when this companion is first initialized, so the Koin lookup and
     * the DefaultTerminalHelper initialization run at that moment.
     */
    companion object {
        const val ABILITY_REFUND = 1
        const val NONCANCELLABLE_STATE = "noncancellable"
        const val ABILITY_TIPS_IN_TERMINAL = 2
        const val ABILITY_CANCELLABLE_PAYMENT = 3
        const val ABILITY_CHECK_STATE = 4
        /**
         * These codes are checked against the helper's functions array by hasFunction.
         */
        const val FUNCTION_TERMINAL_CLOSE = 1004
        const val FUNCTION_TERMINAL_UPDATE = 1005
        const val FUNCTION_TERMINAL_UNPAIR = 1006
        const val FUNCTION_TERMINAL_PAIR_KEYS = 1009

        /**
         * A null name is never known; other names are checked by TerminalDefinitions.
         */
        @JvmStatic
        fun hasKnownBtDeviceName(name: String?): Boolean =
            (name != null && TerminalDefinitions.isKnownBtDeviceName(name))

        @JvmField
        val MAX_PRICE: BigDecimal = BigDecimal("9999999.99")

        /*
     * Placeholder terminal with dummy credentials
     */
        @JvmField
        val UNPAIRED_TERMINAL = Terminal(newInstance("dummy"), DefaultTerminalHelper())
        private const val BLUETOOTH_UNPAIRING_FAILED_MESSAGE = "Bluetooth unpairing failed"
        /**
         * matches() requires the whole string to fit: four dot-separated groups of one to three
         * digits, optionally followed by a colon and a port of one to five digits.
         */
        private const val ipAddressRegex =
            "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?"

        /**
         * The type is lowercased before lookup, so the credential type is matched regardless of
         * case; the network address is passed along as well.
         */
        private fun pickHelper(terminalCredentials: TerminalCredentials): TerminalHelper {
            val terminalName = terminalCredentials.type.lowercase(Locale.getDefault())
            return TerminalDefinitions.getTerminalHelper(
                terminalName,
                terminalCredentials.networkAddress
            )
        }

        @JvmStatic
        fun create(credentials: TerminalCredentials, helper: TerminalHelper) =
            Terminal(
                credentials = credentials,
                helper = helper,
            )

        /**
         * Chooses the helper from the credentials, unlike the two-argument overload, which uses
         * the helper it is given.
         */
        @JvmStatic
        fun create(credentials: TerminalCredentials) =
            create(
                credentials,
                pickHelper(credentials)
            )
    }
}
