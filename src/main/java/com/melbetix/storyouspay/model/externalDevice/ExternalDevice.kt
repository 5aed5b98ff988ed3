package com.melbetix.storyouspay.model.externalDevice

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import java.util.Locale

/**
 * This is master abstract class representing connected hardware external device.
 *
 * Setters support chaining (e.g. device = Printer(...).setName("Printer").setAddress("Sunmi 1")),
 * so methods that need to return this are using generics.
 *
 * @param T type of child implementation, allow "chaining" with returning itself
 */
abstract class ExternalDevice<T> {

    /** Name if this device (e.g. "Kitchen printer")*/
    var deviceName: String? = null
        /**
         * Only subclasses can change it; callers go through setName, which supports chaining.
         */
        protected set

    /**
     *  Address of this device in means of selected connection (e.g. IP or mac address)
     **/
    var deviceAddress: String? = null
        protected set

    /**
     * The value should be one of the TYPE_ constants listed in ExternalDeviceType.
     */
    @get:ExternalDeviceType
    abstract val type: Int

    /**
     * The value should be one of the CONN_ constants in ConnectionType. CONN_UNKNOWN is not among
     * them.
     */
    @get:ConnectionType
    abstract val connectionType: Int

    /**
     * Apply name string to this (foo = Foo().setName("bar"))
     *
     * @param name new name
     */
    @CallSuper
    fun setName(name: String?): T {
        deviceName = name
        // Unchecked cast: the subclass must pass its own type as T, or a caller's assignment can
        // fail with ClassCastException.
        return this as T
    }

    /**
     * Apply address string to this (foo = Foo().setAddress("bar")).
     * Always converted to upper case and trimmed.
     * @param address input
     */
    @CallSuper
    open fun setAddress(address: String?): T {
        // Trimming drops spaces and control characters at both ends, and null stays null. For
        // example, " aa:bb\n" becomes "AA:BB".
        deviceAddress = address?.uppercase(Locale.getDefault())?.trim { it <= ' ' }
        return this as T
    }

    /**
     * Device icon resource.
     */
    @get:DrawableRes
    abstract val iconResource: Int

    /**
     * List of ids representing functions that has this implementation.
     */
    abstract val functions: IntArray

    @get:CheckResult
    abstract val status: ExternalDeviceStatus

    abstract fun showAlert(): Boolean

    /**
     * Can be overridden to add some device specific views to the given container.
     */
    @MainThread
    open fun addCustomViews(
        usageContainer: ViewGroup?,
        context: Context,
        fragmentManager: FragmentManager,
        viewLifecycleOwner: LifecycleOwner,
    ) {
    }

    @IntDef(value = [CONN_LAN, CONN_WIFI, CONN_BT, CONN_SERIAL, CONN_API, CONN_EXTERNAL])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectionType

    @IntDef(value = [TYPE_PRINTER, TYPE_SCALE, TYPE_TERMINAL, TYPE_CASH_MACHINE, TYPE_DISPLAY, TYPE_CASH_DRAWER, TYPE_EXTERNAL_APP, TYPE_KIOSK, TYPE_DALDENOR, TYPE_SELF, TYPE_OTHER])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ExternalDeviceType

    /**
     * Holds no duplicates, because addListener skips a listener that is already present.
     */
    private val mListeners = mutableListOf<ExternalDeviceListener>()

    interface ExternalDeviceListener {
        fun onUpdate(device: ExternalDevice<*>)
        fun isListening(device: ExternalDevice<*>): Boolean
    }

    fun addListener(listener: ExternalDeviceListener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun removeListener(listener: ExternalDeviceListener) {
        mListeners.remove(listener)
    }

    fun notifyListeners() {
        // Iterates over a copy, so listeners can be removed mid-loop. The last-added listener is
        // notified first, and any listener no longer listening for this device is dropped without
        // being notified.
        mListeners.toTypedArray().reversed().forEach {
            if (it.isListening(this)) it.onUpdate(this) else removeListener(it)
        }
    }


    constructor()

    constructor(name: String?, address: String?) {
        deviceName = name
        // Stored exactly as given, without the upper-casing and trimming that setAddress applies.
        deviceAddress = address
    }

    companion object {
        const val CONN_UNKNOWN: Int = 42
        const val CONN_LAN: Int = 1
        const val CONN_WIFI: Int = 2
        const val CONN_BT: Int = 3
        const val CONN_SERIAL: Int = 4
        const val CONN_API: Int = 5
        const val CONN_EXTERNAL: Int = 6
        const val TYPE_PRINTER: Int = 1
        const val TYPE_SCALE: Int = 2
        const val TYPE_TERMINAL: Int = 3
        const val TYPE_CASH_MACHINE: Int = 4
        const val TYPE_DISPLAY: Int = 5
        const val TYPE_CASH_DRAWER: Int = 6
        const val TYPE_EXTERNAL_APP: Int = 7
        const val TYPE_KIOSK: Int = 8
        const val TYPE_DALDENOR: Int = 9
        const val TYPE_SELF: Int = 0
        const val TYPE_OTHER: Int = 99
    }
}
