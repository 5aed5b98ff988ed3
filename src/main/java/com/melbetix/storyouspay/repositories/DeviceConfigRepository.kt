/*
 * Holds the device's configuration in memory and writes most changes through to shared-preference
 * stores, loading the saved device on an IO coroutine when constructed. Device data is published
 * through deviceLive and the payment terminal through terminalLive; terminal loads and saves are
 * serialized by a mutex, and the terminal is loaded lazily from the device or from the terminal
 * provider while the live value is still unpaired. Place settings fetched from the API are cached
 * and persisted, and their local server IP decides whether requests go to the relay endpoint or to
 * the saved default endpoint. Callers that need the stored device should wait on initJob first.
 */
package com.melbetix.storyouspay.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.LoginService
import com.melbetix.storyouspay.api.PlaceSettingsService
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.model.AutomatedConfigRequest
import com.melbetix.storyouspay.api.model.ConfigResponse
import com.melbetix.storyouspay.api.model.PlaceSettings
import com.melbetix.storyouspay.api.model.PlaceSettingsLocalServerIpRequest
import com.melbetix.storyouspay.api.model.UpdatePrinterAtPlaceRequest
import com.melbetix.storyouspay.api.model.UpdatePrinterAtPlaceResponse
import com.melbetix.storyouspay.config.FixedConfigDataSet
import com.melbetix.storyouspay.connectivity.BluetoothDeviceHelper
import com.melbetix.storyouspay.connectivity.ConnectionStatus
import com.melbetix.storyouspay.extensions.sPCProvider
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.features.deviceBoard.DeviceBoardLogs
import com.melbetix.storyouspay.features.deviceBoard.deviceName
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter
import com.melbetix.storyouspay.model.Device
import com.melbetix.storyouspay.model.Endpoint
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalProvider
import com.melbetix.storyouspay.services.handlers.ViewResponseHandler
import com.melbetix.storyouspay.sharedPreferences.ActiveUsersSPC
import com.melbetix.storyouspay.sharedPreferences.ConnectionSettingsSPC
import com.melbetix.storyouspay.sharedPreferences.DeviceConfigSPC
import com.melbetix.storyouspay.sharedPreferences.DeviceIdSPC
import com.melbetix.storyouspay.utils.AsyncInit
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.TabletInfo
import com.melbetix.storyouspay.utils.Utils
import com.melbetix.storyouspay.utils.networking.isConnectedViaMobile
import com.melbetix.storyouspay.utils.networking.isIpAddressLocal
import com.melbetix.storyouspay.utils.networking.isIpAddressSelf
import java.math.BigDecimal
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import timber.log.Timber

/**
 * Stores device config persistently.
 */
class DeviceConfigRepository(
    private val deviceConfigSPC: DeviceConfigSPC,
    private var deviceIdSPC: DeviceIdSPC,
    private val connectionSettingsSPC: ConnectionSettingsSPC,
    private val activeAuthSPC: ActiveUsersSPC,
    context: Context
) : CoroutineScope by CoroutineProviderScope(), AsyncInit, DeviceConfigIDs {

    companion object {
        @JvmStatic
        var dataSet: FixedConfigDataSet? = null

        const val INTERVAL_NEVER = 0
    }

    /**
     * Last relay decision made by getRelayOrDefaultEndpoint, kept only to log when the decision
     * changes; it starts false, so a first decision for relay is logged.
     */
    private var usingRelay = false

    /**
     * Reads and writes the persisted terminal through the same deviceConfigSPC store.
     */
    private val terminalProvider = TerminalProvider(deviceConfigSPC)

    /**
     * Serializes terminal loads and saves, so the unpaired check and the load in
     * loadAndSetTerminal cannot interleave with a concurrent setTerminal.
     */
    private val ioTerminalMutex: Mutex = Mutex()

    /**
     * Service providers are invoked on each call, so each request asks ApiProvider for its service
     * at that moment.
     */
    internal val placeSettingsApi: () -> PlaceSettingsService =
        ApiProvider.instance.get(PlaceSettingsService::class)
    private val loginService: () -> LoginService = ApiProvider.instance.get(LoginService::class)

    /**
     * The latest local-IP upload; setCurrentDeviceIp cancels it before starting a new one, so only
     * the newest address is sent.
     */
    private var currentDeviceIpJob: Job? = null
    /**
     * While this job is active, further loadPlaceSetting calls fail at once instead of queuing.
     */
    private var loadPlaceSettingsJob: Job? = null
    /**
     * Full list from the last saveEndpoints call, although only its first entry is used.
     */
    private var endpoints: List<Endpoint> = listOf()


    val deviceLive = MutableLiveData<Device>()

    /**
     * Renamed for the JVM so this getter does not clash with getDevice().
     */
    val device: Device?
        @JvmName("deviceValue") get() = deviceLive.value
    /**
     * UNPAIRED_TERMINAL here means both "not loaded yet" and "not paired"; loadAndSetTerminal and
     * getTerminalLive reload whenever they see it.
     */
    private val terminalLive = MutableLiveData(Terminal.UNPAIRED_TERMINAL)

    /**
     * Starts from the persisted admin endpoint and is replaced by saveEndpoints.
     */
    private var defaultEndpoint: Endpoint? = connectionSettingsSPC.adminEndpoint
    var loginEndpoint: String
        get() = connectionSettingsSPC.loginEndpoint
        set(value) {
            connectionSettingsSPC.setLoginEndpoint(value)
        }

    @get:ConnectionSettingsSPC.Companion.Environment
    val environment: Int
        get() = connectionSettingsSPC.environment

    /**
     * In-memory copies of persisted values; their setters below update the store and the copy
     * together.
     */
    private var logoutTimeoutSeconds = deviceConfigSPC.logoutTimeout
    private var cardTipsInTerminal = deviceConfigSPC.cardTipsInTerminal
    /**
     * Assigning place settings also persists them, which changes localServerIp and so the relay
     * decision.
     */
    private var placeSettings = deviceConfigSPC.placeSettings
        private set(value) {
            field = value
            deviceConfigSPC.placeSettings = value
        }

    var publicKeyUrl
        get() = deviceConfigSPC.publicKeyUrl
        set(value) {
            deviceConfigSPC.publicKeyUrl = value
        }

    var fiscalConfig
        get() = deviceConfigSPC.fiscalConfig
        set(value) = run {
            deviceConfigSPC.fiscalConfig = value
        }

    /**
     * The setter persists the flag, so master status survives restarts.
     */
    var isMaster = deviceConfigSPC.isMaster
        private set(value) {
            field = value
            deviceConfigSPC.isMaster = value
        }

    override val initJob: Job

    init {
        // A failure reading the active auth is only logged; construction continues and the stored
        // IDs keep their previous values.
        runCatching {
            // The ID setters ignore null, so a missing merchant or place leaves the stored ID
            // unchanged.
            activeAuthSPC.merchant?.merchantId?.let { merchantId = it }
            activeAuthSPC.place?.placeId?.let { placeId = it }
        }.onFailure { Timber.e(it, "Failed to load active auth from persistence.") }

        // Runs on IO and finishes without touching any state if no device is stored.
        initJob = launch(getProvider().IO) {
            val device = deviceConfigSPC.getDevice(context)
            device ?: return@launch
            // The value is set on Main before setDevice, whose postValue is asynchronous, so the
            // device is visible as soon as initJob completes.
            withContext(getProvider().Main) { this@DeviceConfigRepository.deviceLive.value = device }
            setDevice(device)

            /**
             * Keep the full device ID in DeviceBoard logs.
             */
            DeviceBoardLogs.deviceId = device.deviceId
            DeviceBoardLogs.deviceName = "${device.tabletId}."
        }
    }

    /**
     * Null is ignored, so the stored device ID can be replaced but never cleared through this
     * property; placeId and merchantId below follow the same rule.
     */
    override var deviceId: String?
        get() = deviceIdSPC.deviceId
        set(value) {
            if (value != null) {
                deviceIdSPC.deviceId = value
                DeviceBoardLogs.deviceId = value
            }
        }

    override var placeId: String?
        get() = deviceIdSPC.placeId
        set(value) {
            if (value != null) {
                deviceIdSPC.placeId = value
            }
        }

    override var merchantId: String?
        get() = deviceIdSPC.merchantId
        set(value) {
            if (value != null) {
                deviceIdSPC.merchantId = value
            }
        }

    /**
     * Returns an empty string when TabletInfo has no serial number.
     */
    fun getDeviceSerialNumber(): String {
        return TabletInfo.serialNumber.orEmpty()
    }

    fun getDeviceBrand(): String {
        return TabletInfo.deviceModelName
    }

    /**
     * Appends a fixed path to baseUrl and gets a fresh LoginService from ApiProvider rather than
     * using the loginService field.
     */
    suspend fun autoConfig(
        baseUrl: String,
        auth: String,
        deviceBrand: String,
        serialnumber: String,
        newSubscription: Boolean
    ): ConfigResponse = ApiProvider.instance.get(LoginService::class).invoke().automatedConfig(
        "$baseUrl/api/device-config/automated",
        auth,
        AutomatedConfigRequest(deviceBrand, serialnumber, newSubscription)
    )

    /**
     * The configuration code becomes the last path segment of the request URL.
     */
    suspend fun loadConfig(
        baseUrl: String,
        code: String,
        auth: String,
    ): ConfigResponse = ApiProvider.instance.get(LoginService::class).invoke().getConfig(
        "$baseUrl/api/device-config/$code",
        auth,
    )

    /**
     * printerId is sent both as a path argument and in the body; null fields are passed to the
     * request as they are.
     */
    suspend fun updatePrinter(
        placeId: String,
        printerId: String,
        name: String? = null,
        address: String? = null,
        hwId: String? = null
    ): UpdatePrinterAtPlaceResponse =
        loginService().updatePrinterAtPlace(
            placeId = placeId,
            printerId = printerId,
            body = UpdatePrinterAtPlaceRequest(
                printerId = printerId,
                name = name,
                address = address,
                hwId = hwId
            )
        )

    /**
     * Fetches place settings on IO and handles the result on this scope's dispatcher; success
     * replaces and persists placeSettings before notifying the handler, and both failure and a
     * call made while a load is running notify failure.
     */
    fun loadPlaceSetting(
        merchantId: String,
        placeId: String,
        viewResponseHandler: ViewResponseHandler<*, *>?
    ) {
        if (loadPlaceSettingsJob?.isActive == true) {
            viewResponseHandler?.notifyFailResponse(null)
            return
        }
        loadPlaceSettingsJob = launch {
            withContext(getProvider().IO) {
                kotlin.runCatching {
                    placeSettingsApi().getPlaceSetting(merchantId, placeId)
                }
            }.onSuccess {
                placeSettings = it
                viewResponseHandler?.notifySuccessResponse(null)
            }.onFailure {
                viewResponseHandler?.notifyFailResponse(null)
            }
        }
    }

    /**
     * Requires the feature flag plus either an Espresso test run or a very large tablet.
     */
    fun useMapOfDesks(): Boolean =
        FeatureFlagging.shouldDisplayMapOfDesks() &&
                (FeatureFlagging.isEspressoTest() || Utils.isReallyBigTablet())

    /**
     * A null array yields an empty list, which the overload below treats as "no endpoints".
     */
    fun saveEndpoints(endpointsJsonArray: JSONArray?, context: Context): List<Endpoint> {
        val endpoints = endpointsJsonArray?.let {
            fromJson(it, object : TypeToken<List<Endpoint>>() {})
        } ?: listOf()

        return saveEndpoints(endpoints, context)
    }

    /**
     * With an empty list, defaultEndpoint becomes null while the persisted admin endpoint and the
     * POS URL stay as they were.
     */
    fun saveEndpoints(newEndpoints: List<Endpoint>, context: Context): List<Endpoint> {
        this.endpoints = newEndpoints
        // only the first endpoint is used
        val endpoint = newEndpoints.firstOrNull()?.also { endpoint ->
            saveEndpoint(endpoint, context)
        }

        defaultEndpoint = endpoint
        endpoint?.getHttpAddress(true, "")?.let {
            ApiProvider.instance.refreshPosUrl(it)
        }
        return this.endpoints
    }

    /**
     * Re-evaluates the relay conditions on every call and logs them only when the decision flips.
     */
    fun getRelayOrDefaultEndpoint(context: Context): Endpoint? {
        val appState = context.repProvider.appState

        val shouldUseRelay = shouldUseRelay(context)
        if (usingRelay != shouldUseRelay)
            logRelayConditions(context, shouldUseRelay, appState)

        usingRelay = shouldUseRelay

        return if (shouldUseRelay) {
            getRelayEndpoint()
        } else {
            getDefaultEndpoint()
        }
    }

    private fun logRelayConditions(
        context: Context, shouldUseRelay: Boolean,
        appState: AppStateRepository
    ) {
        // Reported as false when no local server IP is known.
        val isLocalIp = localServerIp?.let { isIpAddressLocal(it) } ?: false
        val isConnected = appState.connectionState == ConnectionStatus.CONNECTED
        val ffOffline = FeatureFlagging.isEnabled("offlineMode")

        MelbetixLog.get().info(
            "Changing endpoint to " + (if (shouldUseRelay) "RELAY" else "DEFAULT") + ", conditions: " +
                    "\nFF-offline: " + ffOffline +
                    " \nconnected: " + isConnected +
                    " \nisMobile: " + context.isConnectedViaMobile() +
                    " \nlocalIp: " + localServerIp +
                    " \nisIpLocal: " + isLocalIp
        )
    }

    /**
     * Relay is used only when event mode is off, offline mode is on, this device is not master, a
     * local server IP is known, the device is not on mobile data, and that IP is local but not
     * this device's own. Example: a non-master tablet on Wi-Fi whose place settings name another
     * local tablet gets true; the same tablet on mobile data gets false.
     */
    fun shouldUseRelay(context: Context): Boolean {
        val isConditionOk = !FeatureFlagging.isEnabled("eventMode") &&
                FeatureFlagging.isEnabled("offlineMode") &&
                !isMaster
        if (!isConditionOk) return false

        val localIp = localServerIp

        if (localIp != null && !context.isConnectedViaMobile() && isIpAddressLocal(localIp)) {
            val isRelayToSelf = isIpAddressSelf(localIp)
            return !isRelayToSelf
        }
        return false
    }

    /**
     * A non-master device is logged out only when offline mode is off.
     */
    fun shouldLogoutAsSlave() = !isMaster && !FeatureFlagging.isEnabled("offlineMode")


    private fun saveEndpoint(endpoint: Endpoint, context: Context) {
        context.sPCProvider.connectionSettings.setAdminEndpoint(endpoint)
    }

    fun getDefaultEndpoint() = defaultEndpoint
    /**
     * Built from the current local server IP on a fixed port, each time it is called.
     */
    fun getRelayEndpoint() = Endpoint(localServerIp, 4433)

    fun getDevice(): Device? = deviceLive.value


    /**
     * Generates the single-argument overload for Java callers.
     */
    @JvmOverloads
    fun setDevice(inDevice: Device, saveTerminal: Boolean = true) {
        // postValue is asynchronous, so deviceLive and getDevice() may still return the previous
        // device right after this call.
        this.deviceLive.postValue(inDevice)
        this.isMaster = inDevice.isMaster
        deviceId = inDevice.deviceId
        deviceConfigSPC.storeDevice(inDevice)
        DeviceBoardLogs.deviceName = "${inDevice.tabletId}."

        // With saveTerminal false, the stored terminal is only loaded into terminalLive if needed.
        launch {
            if (!saveTerminal) {
                getTerminal()
            } else {
                // A paired terminal on the device replaces the stored one. Otherwise the current
                // terminal is kept (null skips the update) if it has the unpair function, and is reset
                // to unpaired if not.
                val terminal = if (Terminal.UNPAIRED_TERMINAL != inDevice.terminal) {
                    inDevice.terminal
                } else {
                    // getTerminal loads the terminal first if terminalLive is still unpaired.
                    val hasFunction = getTerminal().hasFunction(Terminal.FUNCTION_TERMINAL_UNPAIR)
                    if (hasFunction) null else Terminal.UNPAIRED_TERMINAL
                }
                terminal?.run {
                    setTerminal(this)
                }
            }
        }
    }

    fun initPrinters(context: Context) = initBTPrinters(context)

    /**
     * Assigns deviceLive.value, so it must run on the main thread; the printer list is changed in
     * place and reassigned to notify observers.
     */
    @Synchronized
    fun upsertPrinter(printer: DevicePrinter) {
        // With no device, index is -1 and the add below does nothing because of the safe calls.
        val index = deviceLive.value?.printers?.indexOfFirst { it.printerId == printer.printerId } ?: -1
        if (index == -1) deviceLive.value?.printers?.add(printer)
        else deviceLive.value?.printers?.set(index, printer)
        deviceLive.value = deviceLive.value
    }

    @Synchronized
    fun removePrinter(removePrinterId: String): Boolean {
        val printers = deviceLive.value?.printers
        val indexOfRemoved =
            printers?.indexOfFirst { it.printerId == removePrinterId } ?: -1
        if (indexOfRemoved != -1) {
            deviceLive.value?.printers?.removeAt(indexOfRemoved)
            deviceLive.value = deviceLive.value
        } else return false

        return true
    }

    /**
     * Checks Bluetooth permissions only if at least one printer uses the Bluetooth driver.
     */
    private fun initBTPrinters(context: Context) {
        val printers = deviceLive.value?.printers ?: return
        val isAnyBt =
            printers.any { printer -> printer.driver.type == PrinterDriver.DriverType.BLUETOOTH }
        if (isAnyBt) {
            val bluetoothDeviceHelper = BluetoothDeviceHelper.getInstance(context)
            bluetoothDeviceHelper.hasGrantedPermissions(context)
        }
    }

    /**
     * Callers must hold ioTerminalMutex; the terminal is persisted before the live value changes
     * on Main.
     */
    private suspend fun setTerminalNotLocked(terminal: Terminal) {
        Timber.i(
            "Setting terminal type=%s id=%s",
            terminal.credentials.type, terminal.credentials.terminalId
        )
        saveTerminal(terminal)
        withContext(getProvider().Main) { terminalLive.value = terminal }
    }

    /**
     * Returns at once; the terminal is saved and published later on this scope.
     */
    fun setTerminalAsync(terminal: Terminal) = launch { setTerminal(terminal) }

    suspend fun setTerminal(terminal: Terminal) = ioTerminalMutex.withLock {
        setTerminalNotLocked(terminal)
    }

    /**
     * Loads only while the live value is unpaired; if the loaded terminal is also unpaired, each
     * later call loads again.
     */
    private suspend fun loadAndSetTerminal() = ioTerminalMutex.withLock {
        if (Terminal.UNPAIRED_TERMINAL == terminalLive.value) {
            val terminal = loadTerminal()
            setTerminalNotLocked(terminal)
        }
    }

    /**
     * Returns true once the terminal's own unpair succeeds, but terminalLive is reset
     * asynchronously and may still show the old terminal right after.
     */
    fun unpairTerminal(context: Context): Boolean {
        val terminal = terminalLive.value
        if (terminal != null && terminal.unpair(context)) {
            setTerminalAsync(Terminal.UNPAIRED_TERMINAL)
            MelbetixLog.get().info("Unpairing terminal: $terminal")
            return true
        }
        MelbetixLog.get().info("Unable unpair terminal: $terminal")
        return false
    }

    /**
     * A paired terminal on the current device takes precedence over the stored one.
     */
    private suspend fun loadTerminal(): Terminal {
        val terminal = getDevice()?.terminal?.takeIf { it != Terminal.UNPAIRED_TERMINAL }
            ?: withContext(getProvider().IO) { terminalProvider.loadTerminal() }
        if (Terminal.UNPAIRED_TERMINAL != terminal) {
            Timber.i("Loaded terminal type=%s id=%s",
                terminal.credentials.type,
                terminal.credentials.terminalId
            )
        }
        return terminal
    }

    /**
     * Returns at once; observers get the loaded terminal when the background load finishes.
     */
    fun getTerminalLive(): LiveData<Terminal> {
        if (Terminal.UNPAIRED_TERMINAL == terminalLive.value) {
            launch {
                loadAndSetTerminal()
            }
        }
        return terminalLive
    }

    suspend fun getTerminal(): Terminal {
        loadAndSetTerminal()
        // terminalLive starts non-null and is only ever set to non-null terminals, so the
        // assertion holds.
        return terminalLive.value!!
    }

    private fun saveTerminal(terminal: Terminal) {
        terminalProvider.saveTerminal(terminal)
    }

    val localServerIp: String?
        get() = placeSettings?.localServerIP

    /**
     * Converts through the string form, so a rate printed as 0.1 gives exactly 0.1; no settings
     * gives zero.
     */
    fun getServiceFee() =
        placeSettings?.let { BigDecimal(it.serviceFeeRate.toString()) } ?: BigDecimal.ZERO

    fun isRequiredNumberOfPersons() =
        placeSettings?.requireNumberOfPersons ?: false

    fun getPrinters() = deviceLive.value?.printers ?: listOf()

    /**
     * For example, a stored 300 gives a five-minute duration.
     */
    val logoutTimeoutDuration: Duration
        get() = logoutTimeoutSeconds.toDuration(DurationUnit.SECONDS)

    fun getLogoutTimeout() = logoutTimeoutSeconds

    fun setLogoutTimeout(logoutTimeout: Int) {
        deviceConfigSPC.logoutTimeout = logoutTimeout
        this.logoutTimeoutSeconds = logoutTimeout
    }

    fun getTipsInTerminal() = cardTipsInTerminal

    fun setTipsInTerminal(tipsInTerminal: Boolean) {
        deviceConfigSPC.cardTipsInTerminal = tipsInTerminal
        this.cardTipsInTerminal = tipsInTerminal
    }

    /**
     * Only a master device uploads, and only when the address differs from the known local server
     * IP; otherwise it returns null. The synchronized block makes cancel, launch and job
     * assignment one step for concurrent callers, and a successful reply replaces and persists
     * placeSettings.
     */
    fun setCurrentDeviceIp(merchantId: String, placeId: String, address: String): Job? {
        return if (isMaster && address != localServerIp) {
            synchronized(this) {
                currentDeviceIpJob?.cancel()
                launch(getProvider().Main) {
                    withContext(getProvider().IO) {
                        kotlin.runCatching {
                            placeSettingsApi().putLocalServerIp(
                                merchantId,
                                placeId,
                                PlaceSettingsLocalServerIpRequest(address)
                            )
                        }
                    }.onSuccess {
                        placeSettings = it
                    }.onFailure {
                        MelbetixLog.get().error("Unable to set IP in place settings: " + it.message)
                    }
                }.also { currentDeviceIpJob = it }
            }
        } else {
            null
        }
    }

    /**
     * Replaces and persists the settings, so relay decisions and fees then follow the mocked
     * values.
     */
    fun mockPlaceSettings(mockedSettings: PlaceSettings) {
        placeSettings = mockedSettings
    }

    var canAutoPairTerminal
        get() = deviceConfigSPC.canAutoPairTerminal
        set(value) {
            deviceConfigSPC.canAutoPairTerminal = value
        }
}
