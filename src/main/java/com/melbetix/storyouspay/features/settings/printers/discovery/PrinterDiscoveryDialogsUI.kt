/*
 * Builds the dialog shown for a newly found printer, where the user either adds it as a new
 * printer or lets it replace one already set up, along with preview setups.
 * AutomatedPrinterActionDialog puts PrinterInfo above the choices and opens PrinterReplaceList
 * only when the user asks for it. Both choices end in the single onPrinterSelected callback, which
 * gets a null first argument for a new printer or the existing printer's printerId for a
 * replacement. The caller owns the isLoading state, and this code only reads it to disable the
 * add, replace-toggle and list-item buttons.
 */
package com.melbetix.storyouspay.features.settings.printers.discovery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.PreviewLocales
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.StoryButton
import com.melbetix.designcompose.components.StoryDialogContent
import com.melbetix.designcompose.components.DialogHeader
import com.melbetix.designcompose.components.DialogButtonsFooter
import com.melbetix.designcompose.components.StoryOutlinedButton
import com.melbetix.designcompose.components.StoryButtonContent
import com.melbetix.designcompose.components.StoryPreference
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.LocalPrinterDefinition
import com.melbetix.storyouspay.features.print.printers.model.PrinterDefinition

/**
 * Reading isLoading.value inside composition makes the buttons recompose and switch their enabled
 * flag whenever the caller changes that state.
 */
@Composable
fun AutomatedPrinterActionDialog(
    newPrinter: PrinterDefinition,
    existingPrinters: List<PrinterDefinition>,
    dismissDialog: () -> Unit,
    testPrintClick: () -> Unit,
    isLoading: State<Boolean>,
    onPrinterSelected: (String?, String) -> Unit,
) {
    StoryDialogContent(
        header = {
            DialogHeader(
                headerText = stringResource(id = R.string.printer_automated_setup_dialog_title),
                onClose = dismissDialog
            )
        },
        body = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                PrinterInfo(
                    newPrinter,
                    onIdentifyClick = testPrintClick,
                )
                Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.contentVerticalPadding))
                // A null first argument is the only signal that separates adding from replacing,
                // and the name passed is the found printer's own name.
                StoryButton(
                    onClick = {
                        onPrinterSelected(null, newPrinter.name)
                    },
                    enabled = !isLoading.value,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    StoryButtonContent(R.string.printer_automated_action_new)
                }
                // The list starts collapsed each time the dialog enters composition, and the
                // outlined button flips it between shown and hidden.
                var replacementListVisible by remember {
                    mutableStateOf(false)
                }
                // With no existing printers, neither the toggle nor the list is drawn, so adding
                // as new is the only choice left.
                if (existingPrinters.isNotEmpty()) {
                    Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.verticalSpacing))
                    StoryOutlinedButton(
                        onClick = {
                            replacementListVisible = !replacementListVisible
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isLoading.value,
                        content = {
                            val arrowRes = if (replacementListVisible) R.drawable.arrow_shrink else R.drawable.arrow_expand
                            StoryButtonContent(R.string.printer_automated_action_replace, arrowRes)
                        }
                    )
                    if (replacementListVisible) {
                        // Rows here call onPrinterSelected with the chosen existing printer's
                        // printerId and that printer's name, not newPrinter's name.
                        PrinterReplaceList(
                            existingPrinters,
                            isLoading,
                            onPrinterSelected
                        )
                    }
                }
            }
        },
        footer = {
            DialogButtonsFooter {
                CancelButton(
                    onClick = dismissDialog
                ) {
                    StoryButtonContent(R.string.cancel)
                }
            }
        }
    )
}

/**
 * Shows the printer's name above a connection label, with a test-print button at the end of the
 * row.
 */
@Composable
fun PrinterInfo(
    printer: PrinterDefinition,
    onIdentifyClick: () -> Unit,
) {
    // A null address gives the USB label, and any other address is formatted into the network
    // label string.
    val connectionLabel = printer.address?.let { stringResource(R.string.network_ip_label, it) } ?: stringResource(R.string.conn_usb)
    Row(verticalAlignment = Alignment.Top) {
        // weight(1f) makes the text column take all width the button leaves, so long names wrap
        // instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = printer.name,
                style = MelbetixTheme.typography.body1,
            )
            Text(
                text = connectionLabel,
                style = MelbetixTheme.typography.caption,
            )
        }
        // This button gets no enabled argument from isLoading, so it stays clickable while a
        // selection is in progress.
        StoryOutlinedButton(
            onClick = onIdentifyClick,
            content = { StoryButtonContent(textResId = R.string.printer_test_print_button) },
            modifier = Modifier.padding(start = MelbetixTheme.dimens.horizontalSpacing),
        )
    }
}

/**
 * Lists existing printers as tappable rows, each reporting its own printerId and name through
 * onPrinterSelected.
 */
@Composable
fun PrinterReplaceList(
    existingPrinters: List<PrinterDefinition>,
    isLoading: State<Boolean>,
    onPrinterSelected: (sourceId: String?, name: String) -> Unit,
) {
    // The height cap together with verticalScroll keeps a long printer list scrolling inside 500
    // dp instead of stretching the dialog.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 500.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // One row is drawn per entry in list order, so two printers with the same name show as two
        // rows that differ only in the printerId they pass.
        existingPrinters.forEach {
            StoryPreference(
                text = it.name,
                leftIcon = R.drawable.fa_print_light,
                enabled = !isLoading.value,
                onClick = {
                    onPrinterSelected(it.printerId, it.name)
                }
            )
        }
    }
}

/**
 * Sample existing printers for the preview, where PrinterReplaceList shows only the name of each
 * entry.
 */
private fun dummyPrinterList(): List<LocalPrinterDefinition> {
    return listOf(
        LocalPrinterDefinition(
            "Kitchen",
            11,
            "203.0.113.123",
            hwId = "67:be:14:d9:95:5c"
        ),
        LocalPrinterDefinition(
            "Kitchen - cold",
            11,
            null,
            hwId = "USB12108"
                ),
        LocalPrinterDefinition("Bar",11,"192.168.1.12", null),
        LocalPrinterDefinition("Horn\u00ed bar",11,"192.168.1.12", null),
        LocalPrinterDefinition("Spodn\u00ed",11,"192.168.1.12", null),
    )
}

@Composable
@PreviewStoryDevices
@PreviewLocales
fun AutomatedPrinterActionDialogPreview() {
    // remember keeps one printer instance across preview recompositions, so the dialog gets an
    // unchanged argument each time.
    val newPrinter = remember {
        LocalPrinterDefinition(
            name = "Found Xprinter LAN (ASA131DQ)",
            driverId = 11,
            address = "11:33:22:11:55:FF",
            hwId = "NEW_HW"
        )
    }
    val existingPrinters = remember { dummyPrinterList() }
    // A false value draws every button in its enabled state, and setting it to true would preview
    // the disabled look.
    val isLoading = remember { mutableStateOf(false) }
    MelbetixLightTheme {
        AutomatedPrinterActionDialog(
            newPrinter =newPrinter ,
            existingPrinters = existingPrinters,
            dismissDialog = {},
            testPrintClick = {},
            isLoading = isLoading,
            onPrinterSelected = { _, _ -> },
        )
    }

}

/**
 * Passing an empty list previews the dialog without the replace toggle and list.
 */
@Composable
@PreviewStoryDevices
fun EmptyPrinterActionDialogPreview() {
    val newPrinter = remember {
        LocalPrinterDefinition(
            name = "Found Xprinter LAN (13113131)",
            driverId = 11,
            address = "11:33:22:11:55:FF",
            hwId = "NEW_HW"
        )
    }
    val isLoading = remember { mutableStateOf(false) }
    MelbetixLightTheme {
        AutomatedPrinterActionDialog(
            newPrinter =newPrinter ,
            existingPrinters = emptyList(),
            dismissDialog = {},
            testPrintClick = {},
            isLoading = isLoading,
            onPrinterSelected = { _, _ -> },
        )
    }

}
