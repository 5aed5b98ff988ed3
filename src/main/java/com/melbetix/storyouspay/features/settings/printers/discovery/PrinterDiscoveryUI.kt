/*
 * Renders a printer discovery list in Compose with a header row, a divider, then either an
 * empty-state label or one row per found printer. The list and the search flag arrive as read-only
 * State hoisted by the caller, and every user action leaves through a callback. Each printer row
 * owns a MutableState<Boolean> and passes it to the pair callback, so the caller can set it to
 * false to disable that row and spin its icon. Two previews drive the screen from local state,
 * with a LaunchedEffect that ends a simulated search after a delay.
 */
package com.melbetix.storyouspay.features.settings.printers.discovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.StoryPreference
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.discovery.PrinterDiscoveryResult
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun PrinterDiscoveryScreen(
    foundPrinters: State<List<PrinterDiscoveryResult>>,
    searchInProgress: State<Boolean>,
    onRetrySearchClick: () -> Unit,
    onPrinterIdentifyClick: (PrinterDiscoveryResult) -> Unit,
    onPrinterPairClick: (PrinterDiscoveryResult, MutableState<Boolean>) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(MelbetixTheme.dimens.verticalSpacing)
    ) {
        // The header is a spinning, non-clickable progress row while a search runs; otherwise it
        // becomes a retry action that calls onRetrySearchClick.
        item(key = "search_state") {
            if (searchInProgress.value) StoryPreference(
                leftIcon = R.drawable.fa_rotate_light,
                text = stringResource(R.string.settings_terminal_search_inprogress),
                rotateLeftIcon = true
            )
            else StoryPreference(
                leftIcon = R.drawable.fa_magnifying_glass_light,
                text = stringResource(R.string.search_again),
                onActionClick = onRetrySearchClick
            )
        }

        item(key = "divider") {
            Divider()
        }

        // The label appears only when the list is empty and no search is running. With an empty
        // list during a search, the else branch calls items() on an empty list and adds nothing,
        // so only the spinner header shows. Lazy item keys must be unique across the column, so no
        // printer's uniqueId may equal "search_state", "divider" or "not_found".
        if (foundPrinters.value.isEmpty() && !searchInProgress.value) item(key = "not_found") {
            Text(
                text = stringResource(id = R.string.network_not_found_label),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MelbetixTheme.typography.caption.copy(color = MelbetixTheme.colors.onSurface)
            )
        } else items(foundPrinters.value, key = { it.uniqueId }) { printer ->
            PrinterItem(printer, onPrinterIdentifyClick, onPrinterPairClick)
        }
    }
}

@Composable
private fun PrinterItem(
    result: PrinterDiscoveryResult,
    onPrinterIdentifyClick: (PrinterDiscoveryResult) -> Unit,
    onPrinterPairClick: (PrinterDiscoveryResult, MutableState<Boolean>) -> Unit,
) {
    // Handed to the pair callback so it can switch the item into its busy state
    val pairingEnabled = remember { mutableStateOf(true) }
    // This when is an expression with no else, so adding another result subtype breaks compilation
    // here until it gets a branch. LAN rows format their address into the label.
    val subTitle = when (result) {
        is PrinterDiscoveryResult.USBPrinter -> stringResource(R.string.conn_usb)
        is PrinterDiscoveryResult.LANPrinter -> stringResource(R.string.network_ip_label, result.address)
    }
    // Tapping the row calls the identify callback, and the action calls pair with the row's own
    // flag. While that flag is false, the row is disabled and its print icon is replaced by a
    // rotating one. The flag is remembered inside an item keyed by uniqueId, so it follows the
    // printer when the list reorders.
    StoryPreference(
        leftIcon = if (!pairingEnabled.value) R.drawable.fa_rotate_light else R.drawable.fa_print_light,
        text = result.name,
        summary = subTitle,
        enabled = pairingEnabled.value,
        rotateLeftIcon = !pairingEnabled.value,
        rightIcon = R.drawable.outline_find_in_page_24,
        onClick = { onPrinterIdentifyClick(result) },
        onActionClick = { onPrinterPairClick(result, pairingEnabled) }
    )
}


/**
 * Starts the preview with two USB and two LAN sample printers and no search running. Tapping retry
 * sets the flag to true, and the effect below turns it back to false after three seconds.
 */
@PreviewStoryDevices
@Composable
fun PrinterDiscoveryScreenPreview() {
    val printerList = remember {
        mutableStateOf(
            listOf(
                PrinterDiscoveryResult.USBPrinter(null, "Xprinter X80"),
                PrinterDiscoveryResult.LANPrinter(
                    "88:11:11:AB:EF:11",
                    "XPrinter LAN",
                    "192.168.1.122",
                    1
                ),
                PrinterDiscoveryResult.LANPrinter(
                    "EPSON131231.local_",
                    "EPSON TM20-III",
                    "192.168.100.199",
                    1
                ),
                PrinterDiscoveryResult.USBPrinter("139KD914JD10D0JD1", "EPSON TM30-II"),
            )
        )
    }

    val isSearchRunning = remember { mutableStateOf(false) }

    // The effect is keyed on the flag, so it restarts on every change. When the flag is reset to
    // false, the relaunched effect skips its body and ends.
    LaunchedEffect(key1 = isSearchRunning.value) {
        if (isSearchRunning.value) {
            delay(3.seconds)
            isSearchRunning.value = false
        }
    }

    MelbetixLightTheme {
        Surface {
            PrinterDiscoveryScreen(
                foundPrinters = printerList,
                searchInProgress = isSearchRunning,
                onRetrySearchClick = { isSearchRunning.value = true },
                onPrinterIdentifyClick = { _ -> },
                onPrinterPairClick = { _, _ -> }
            )
        }
    }
}


/**
 * Previews the empty state. Retry shows the spinner for two seconds, then the not-found label
 * returns because the list stays empty.
 */
@Composable
fun PrinterEmptyDiscoveryScreenPreview() {
    val isSearchRunning = remember { mutableStateOf(false) }
    // The explicit type argument is needed because emptyList() alone cannot infer the element type
    // that the screen's State parameter expects.
    val printers = remember { mutableStateOf<List<PrinterDiscoveryResult>>(emptyList()) }

    LaunchedEffect(key1 = isSearchRunning.value) {
        if (isSearchRunning.value) {
            delay(2.seconds)
            isSearchRunning.value = false
        }
    }

    MelbetixLightTheme {
        Surface {
            PrinterDiscoveryScreen(
                foundPrinters = printers,
                searchInProgress = isSearchRunning,
                onRetrySearchClick = { isSearchRunning.value = true },
                onPrinterIdentifyClick = { _ -> },
                onPrinterPairClick = { _, _ -> }
            )
        }
    }
}
