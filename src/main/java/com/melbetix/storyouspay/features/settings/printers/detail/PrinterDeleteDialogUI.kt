/*
 * Two Compose dialogs for removing a printer: one where the user picks another printer to take
 * over the printer's products, and one that asks the user to type a confirmation string before
 * deleting. Neither dialog deletes anything itself. Each keeps only its own UI input in remembered
 * state and reports the result through callbacks. The private helpers build the dialog messages as
 * AnnotatedStrings. They bold the printer and delegate names and choose plural resources by
 * productCount. The confirmation dialog also reads a caller-owned State<Boolean> that locks all of
 * its controls at once.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.DialogButtonsFooter
import com.melbetix.designcompose.components.DialogHeader
import com.melbetix.designcompose.components.SelectableOption
import com.melbetix.designcompose.components.StoryDialogContent
import com.melbetix.designcompose.components.StorySelectBox
import com.melbetix.designcompose.components.StoryTextField
import com.melbetix.designcompose.components.selectedOptionIcon
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.print.printers.model.AssignedPrinterDefinition

/**
 * The selected option is reported as the printer's id and display name. Closing or cancelling
 * calls only dismissDialog and reports no selection.
 */
@Composable
fun SelectDelegatePrinterDialog(
    printerName: String,
    existingPrinters: List<AssignedPrinterDefinition>,
    productCount: Int,
    dismissDialog: () -> Unit,
    onDelegateSelected: (delegatePrinterId: String, delegateName: String) -> Unit
) {
    // Starts as null so the OK button is disabled until the user picks a printer. The remembered
    // value survives recomposition but resets when the dialog leaves composition.
    var selectedOption: SelectableOption? by remember { mutableStateOf(null) }

    StoryDialogContent(
        header = {
            DialogHeader(
                onClose = dismissDialog,
                headerText = stringResource(id = R.string.printer_delete_dialog_delegate_title, printerName)
            )
        },
        body = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = createPrinterDelegateInfoText(productCount, printerName),
                    style = MelbetixTheme.typography.body1
                )
                Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.contentVerticalPadding))
                // Rebuilt only when a different existingPrinters list is passed. Each option's key
                // is printerId, which is what onDelegateSelected later receives as
                // delegatePrinterId.
                val options = remember(existingPrinters) {
                    existingPrinters.map {
                        SelectableOption(
                            key = it.printerId,
                            text = it.name,
                            iconResId = R.drawable.fa_print_light
                        )
                    }
                }
                // With nothing selected, the box shows an empty string and an empty placeholder.
                // Its leading icon comes from the current selection.
                StorySelectBox(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(MelbetixTheme.dimens.minTouchableSize),
                    options = options,
                    text = selectedOption?.text ?: "",
                    placeholder = { },
                    leadingIcon = selectedOptionIcon(selectedOption),
                    onItemSelected = { selectedOption = it }
                )
            }
        },
        footer = {
            DialogButtonsFooter {
                TextButton(onClick = dismissDialog) {
                    Text(text = stringResource(id = android.R.string.cancel))
                }
                // The let guard means onClick never forwards a null selection, even though enabled
                // already requires one.
                Button(
                    enabled = selectedOption != null,
                    onClick = { selectedOption?.let { onDelegateSelected(it.key, it.text) } }
                ) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        }
    )
}

/**
 * Builds the text as the "printer" label, then the bold name padded with spaces on both sides,
 * then the plural sentence. productCount is passed both as the plural selector and as the format
 * argument. For 3 products, English picks the "other" form and fills its placeholder with 3.
 */
@Composable
private fun createPrinterDelegateInfoText(productCount: Int, printerName: String): AnnotatedString {
    val annotatedString = buildAnnotatedString {
        append(stringResource(id = R.string.printer))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(" $printerName ")
        }
        append(
            pluralStringResource(
                id = R.plurals.preferences_delete_printer_delegate_text,
                count = productCount,
                productCount
            )
        )
    }
    return annotatedString
}

/**
 * dialogEnabled is read as State inside the composables. When the caller flips it to false, the
 * dialog recomposes with close, Cancel and OK all disabled. The typed text stays editable.
 */
@Composable
fun DeleteConfirmPrinterDialog(
    printerName: String,
    confirmationText: String,
    dialogEnabled: State<Boolean>,
    productCount: Int,
    delegateName: String? = null,
    dismissDialog: () -> Unit,
    deletePrinter: (String) -> Unit,
) {
    // The typed text is local to this composition and starts empty each time the dialog is shown
    // anew.
    var inputConfirmationText by remember { mutableStateOf("") }
    StoryDialogContent(
        header = {
            DialogHeader(
                onClose = if (!dialogEnabled.value) null else dismissDialog,
                headerText = stringResource(id = R.string.printer_delete_dialog_title),
            )
        },
        body = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = deletePrinterInfoText(productCount, printerName, delegateName),
                    style = MelbetixTheme.typography.body1
                )
                Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.contentVerticalPadding))
                Text(
                    text = confirmDeleteLabelText(confirmationText),
                    style = MelbetixTheme.typography.caption
                )
                // The field's label repeats the exact string the user must type.
                StoryTextField(
                    value = inputConfirmationText,
                    onValueChange = { inputConfirmationText = it  },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.None),
                    label = { Text(text = confirmationText) }
                )
            }
        },
        footer = {
            DialogButtonsFooter {
                TextButton(
                    enabled = dialogEnabled.value,
                    onClick = dismissDialog
                ) {
                    Text(text = stringResource(id = android.R.string.cancel))
                }
                Button(
                    // deletion is allowed only after the confirmation text was typed exactly
                    enabled = dialogEnabled.value && inputConfirmationText == confirmationText,
                    onClick = { deletePrinter(inputConfirmationText) }
                ) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        }
    )
}

/**
 * The label resource is followed by a space and the confirmation string in bold.
 */
@Composable
private fun confirmDeleteLabelText(confirmationText: String): AnnotatedString {
    val annotatedString = buildAnnotatedString {
        append(stringResource(id = R.string.printer_delete_dialog_confirm_label))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(" $confirmationText")
        }
    }
    return annotatedString
}

/**
 * The first line is always the subtitle, the bold printer name and a question mark, followed by a
 * newline. What follows depends on productCount and delegateName.
 */
@Composable
private fun deletePrinterInfoText(
    productCount: Int,
    printerName: String,
    delegateName: String?
): AnnotatedString {
    val annotatedString = buildAnnotatedString {
        append(stringResource(id = R.string.printer_delete_dialog_subtitle))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(" $printerName")
        }
        append("?")
        append('\n')
        // With products and a delegate, the plural text is followed by the bold delegate name. For
        // example, 3 products with delegate "Bar" ends with " Bar".
        if (productCount > 0 && delegateName != null) {
            append(
                pluralStringResource(
                    id = R.plurals.printer_delete_dialog_item_delegate,
                    count = productCount,
                    productCount
                )
            )
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(" $delegateName")
            }
        } else if (productCount > 0 && delegateName == null) {
            append(
                pluralStringResource(
                    id = R.plurals.printer_delete_dialog_item_delegate_none,
                    count = productCount,
                    productCount
                )
            )
        }
    }
    // If productCount is zero or negative, only the question line and its trailing newline are
    // produced, whatever delegateName holds.
    return annotatedString
}

/**
 * Previews the delegate picker with two sample printers, so the select box has two options and OK
 * stays disabled until one is chosen.
 */
@PreviewStoryDevices
@Composable
fun SelectDelegatePrinterDialogPreview() {
    MelbetixLightTheme {
        SelectDelegatePrinterDialog(
            printerName = "Kitchen",
            productCount = 3,
            existingPrinters = listOf(AssignedPrinterDefinition("Bar", "1", 19, "192.168.1.10", null, null), AssignedPrinterDefinition("Terrace", "2", 19, "192.168.1.11", null, null)),
            onDelegateSelected = { _, _ -> },
            dismissDialog = {},
        )
    }
}

/**
 * delegateName is left at its null default, so with 3 products the preview shows the "no delegate"
 * plural text.
 */
@PreviewStoryDevices
@Composable
fun DeletePrinterConfirmDialogPreview() {
    MelbetixLightTheme {
        DeleteConfirmPrinterDialog(
            printerName = "Kitchen",
            confirmationText = "Bar",
            dialogEnabled = remember { mutableStateOf(true) },
            productCount = 3,
            deletePrinter = {},
            dismissDialog = {},
        )
    }
}
