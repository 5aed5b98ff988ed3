/*
 * Runs a printer search, lets the user send a test print to a found printer, and pairs a found
 * printer as a new printer or as a replacement for an existing one. Discovery results stream from
 * the view model into a map keyed by unique id, which the Compose screen reads as a list, while a
 * Compose flag shows whether the search is running. Each search also starts loading the existing
 * printers in the background. Pairing awaits that load, opens a dialog, and passes the user's
 * choice to addOrReplacePrinter, which on success opens the settings page of the resulting
 * printer.
 */
package com.melbetix.storyouspay.features.settings.printers.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.designcompose.fragmentComposeView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.features.print.printers.automated.CreatePrinterAutomatedUseCase
import com.melbetix.storyouspay.features.print.printers.discovery.PrinterDiscoveryResult
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.LocalPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.PrinterDefinition
import com.melbetix.storyouspay.features.settings.SettingsScreen
import com.melbetix.storyouspay.fragments.NavigationFragment
import com.melbetix.storyouspay.utils.MelbetixLog
import com.melbetix.storyouspay.utils.ThemeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PrinterDiscoveryFragment: Fragment(), SettingsScreen {

    internal val viewModel: PrinterDiscoveryViewModel by viewModels()

    /**
     * Keyed by uniqueId, so a printer reported twice replaces its earlier entry instead of showing
     * up twice.
     */
    internal val foundPrinters = MutableStateFlow<Map<String, PrinterDiscoveryResult>>(emptyMap())
    /**
     * The map is a LinkedHashMap, so the list keeps the order in which printers were first found.
     */
    internal val foundPrintersList = foundPrinters.map { it.values.toList() }

    /**
     * Compose state read by the screen. It is true from the start of a discovery flow until that
     * flow ends.
     */
    internal val searchInProgress = mutableStateOf(false)

    override val screenTitle get() = getString(R.string.printer_discovery)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return fragmentComposeView {
            ThemeHelper.ComposeTheme {
                PrinterDiscoveryScreen(
                    foundPrinters = foundPrintersList.collectAsStateWithLifecycle(
                        initialValue = emptyList(),
                        lifecycle = lifecycle
                    ),
                    searchInProgress = searchInProgress,
                    onRetrySearchClick = {
                        MelbetixLog.uiButton("Retry discovery")
                        startPrinterDiscovery()
                    },
                    onPrinterIdentifyClick = {
                        MelbetixLog.uiButton("Identify printer: $it")
                        identifyPrint(it)
                    },
                    onPrinterPairClick = { item, state ->
                        MelbetixLog.uiButton("Start pairing printer: $item")
                        startPrinterPairing(item, state)
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavigation(breadCrumbs)
        startPrinterDiscovery()
    }

    /**
     * Set by each discovery run so that pairing usually finds the existing printers already
     * loaded.
     */
    private var printerListDeferred: Deferred<List<AssignedPrinterDefinition>?>? = null

    internal fun startPrinterDiscovery() {
        lifecycleScope.launch {
            // Started before collecting discovery so the printer list loads while the search runs.
            // A retry replaces this reference.
            printerListDeferred = async { viewModel.getPrinterList() }
            viewModel.discoverPrinters()
                .onStart {
                    searchInProgress.value = true
                    // Clears earlier results so a retry starts from an empty list.
                    foundPrinters.value = mutableMapOf()
                }.onEach {
                    // Assigns a new map instead of changing the old one, which is what makes the
                    // StateFlow emit.
                    foundPrinters.value += (it.uniqueId to it)
                }.onCompletion {
                    // onCompletion also runs on error or cancellation, so the progress flag is
                    // cleared when the fragment's scope is cancelled.
                    searchInProgress.value = false
                }.collect()
        }
    }

    /**
     * The message has the printer name. For LAN printers it adds a blank line and then the IP
     * label with the address.
     */
    internal fun identifyPrint(discoveredPrinter: PrinterDiscoveryResult) {
        lifecycleScope.launch {
            val identifyTitle = getString(R.string.print_test)
            val identifyMessage = buildString {
                append(getString(R.string.printer_automated_identify_printer, discoveredPrinter.name))
                append('\n')
                if (discoveredPrinter is PrinterDiscoveryResult.LANPrinter) {
                    append('\n')
                    append(getString(R.string.network_ip_label, discoveredPrinter.address))
                }
            }
            viewModel.identifyPrinter(discoveredPrinter, title = identifyTitle, message = identifyMessage)
        }
    }

    private var pairingJob: Job? = null

    internal fun startPrinterPairing(discoveredPrinter: PrinterDiscoveryResult, buttonEnabled: MutableState<Boolean>) {
        // A second tap while pairing is still loading or showing its dialog is ignored.
        if (pairingJob?.isActive == true) return // only one job at a time
        // The button stays disabled until the printer list is available. It is enabled again
        // before the null check, so after a failed load the user can retry.
        buttonEnabled.value = false
        pairingJob = lifecycleScope.launch {
            val printers = printerListDeferred?.await() ?: viewModel.getPrinterList()
            buttonEnabled.value = true
            if (printers == null) {
                Toaster.showLong(requireContext(), R.string.printer_automated_failed)
                return@launch
            }

            val lanPrinterItem = discoveredPrinter.toPrinterDefinition()
            // Stops here if the lifecycle scope was cancelled while awaiting, so no dialog is
            // shown for a destroyed fragment.
            ensureActive() // check coroutine is not cancelled

            val loadingState = mutableStateOf(false)
            showDialog("Pairing dialog for $discoveredPrinter") {
                AutomatedPrinterActionDialog(
                    newPrinter = lanPrinterItem,
                    existingPrinters = printers,
                    dismissDialog = { dismissDialog() },
                    testPrintClick = { identifyPrint(discoveredPrinter) },
                    isLoading = loadingState,
                    onPrinterSelected = { selectedPrinterId, newName ->
                        loadingState.value = true
                        CoroutineScope(Dispatchers.Main).launch {
                            // This scope is not tied to the fragment lifecycle, so the save is not
                            // cancelled with the view. addOrReplacePrinter returns early if the
                            // fragment has no context by then.
                            addOrReplacePrinter(newName, lanPrinterItem, selectedPrinterId) {
                                dismissDialog()
                            }
                            // Runs after any result, so the dialog leaves its loading state even
                            // when the save fails.
                            loadingState.value = false
                        }
                    }
                )
            }
        }
    }

    /**
     * Passes driver, address and hardware id from newPrinter to the view model, together with the
     * chosen name. A null selectedPrinterId is passed on as replacePrinterId. The dialog is closed
     * only on success; both kinds of failure show a toast and keep the dialog open.
     */
    internal suspend fun addOrReplacePrinter(newName: String, newPrinter: PrinterDefinition, selectedPrinterId: String?, dismissDialog: () -> Unit) {
        val result = viewModel.addOrReplacePrinter(
            printerName = newName,
            driverId = newPrinter.driverId,
            address = newPrinter.address,
            hwId = newPrinter.hwId,
            replacePrinterId = selectedPrinterId
        )
        // The fragment may have detached during the suspend call. If so, no toast or navigation
        // happens.
        val localContext = context ?: return
        when (result) {
            is CreatePrinterAutomatedUseCase.Result.Success -> {
                Toaster.showLong(localContext, R.string.printer_automated_setup_success)
                dismissDialog()
                // For a resulting printerId of 42, the settings navigation path becomes "printers"
                // then "printers_42".
                localContext.getRepProvider().appState.setAppContext(
                    NavigationFragment.AppContext.SETTINGS,
                    bundleOf(
                        "navigation" to arrayOf(
                            "printers",
                            "printers_${result.printer.printerId}"
                        )
                    )
                )
            }

            is CreatePrinterAutomatedUseCase.Result.UnknownError -> {
                Toaster.showLong(localContext, R.string.printer_automated_setup_failed)
            }

            is CreatePrinterAutomatedUseCase.Result.NetworkError -> {
                Toaster.showLong(localContext, R.string.server_connect_error)
            }
        }
    }

    /**
     * Without newName the discovered name is kept. The view model picks the driver for this
     * discovery result.
     */
    private fun PrinterDiscoveryResult.toPrinterDefinition(newName: String? = null) = LocalPrinterDefinition(
        name = newName ?: name,
        driverId = viewModel.getPrinterDriver(this),
        address = address,
        hwId = hardwareId
    )

}
