/*
 * Renders a PIN settings section: a masked numeric field capped at four characters, an optional
 * delete button and a confirm button. PinSettings reads the caller's pin and hasPin states and
 * keeps one local placeholder flag, passing all three down to PinTextField. Edits go back out
 * through onPinChange, so the caller owns the text and the field only changes when the caller
 * updates pin. Confirming, by button or by the keyboard's Done action, sends the current pin to
 * onConfirm and then clears focus.
 */
package com.melbetix.storyouspay.features.personSettings.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.components.StoryButton
import com.melbetix.designcompose.components.StoryOutlinedButton
import com.melbetix.designcompose.components.StoryTextField
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.ThemeHelper

/**
 * Sets the most characters accepted, the exact length that enables confirming, and the number of
 * dots in the placeholder.
 */
private const val PIN_LENGTH = 4

/**
 * The Done action confirms only at exactly PIN_LENGTH characters, so "123" does nothing and "1234"
 * confirms, matching the confirm button's enabled rule. The placeholder appears only when
 * showPlaceHolder is true, and shows dots if a PIN is set or the prompt text if not.
 */
@Composable
private fun PinTextField(
    pin: String,
    pinIsSet: Boolean,
    showPlaceHolder: Boolean,
    onValueChanged: (text: String) -> Unit,
    onFocusChanged: (FocusState) -> Unit,
    onConfirmClick: () -> Unit
) {
    Text(text = stringResource(R.string.new_pin))
    StoryTextField(
        value = pin,
        onValueChange = onValueChanged,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .onFocusChanged(onFocusChanged)
            .testTag("Pin field"),
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            if (pin.length == PIN_LENGTH) onConfirmClick()
        }),
        visualTransformation = PasswordVisualTransformation(),
        placeholder = {
            if (showPlaceHolder)
                Text(if (pinIsSet) "•".repeat(PIN_LENGTH) else stringResource(R.string.enter_pin))
        }
    )
}

/**
 * Composable PIN settings. While in focus display as many PIN characters as currently entered.
 *
 * @param hasPin if true field is prefill as PIN is set
 * @param pin PIN text
 * @param onPinChange PIN text changed event
 * @param onConfirm on PIN confirm click
 * @param onDelete on PIN delete click
 */
@Composable
fun PinSettings(
    hasPin: State<Boolean>,
    pin: State<String>,
    onPinChange: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onDelete: () -> Unit
) {
    ThemeHelper.ComposeTheme {
        val focusManager = LocalFocusManager.current

        // Keeps the State objects from the first composition. Reading .value later still picks up
        // the caller's changes to those same objects.
        val pinState = remember { pin }
        val hasPinState = remember { hasPin }
        // The flag starts false and is then driven by the field's focus callback, so the
        // placeholder shows only while the field is unfocused.
        var showPlaceHolder by remember { mutableStateOf(false) }
        // Shared by the button and the keyboard Done action. It reads pinState.value when clicked,
        // and clearing focus lets the placeholder return.
        val onConfirmClick = {
            onConfirm(pinState.value)
            focusManager.clearFocus()
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PinTextField(
                pin = pinState.value,
                pinIsSet = hasPinState.value,
                showPlaceHolder = showPlaceHolder,
                onValueChanged = {
                    if (it.length <= PIN_LENGTH)
                        onPinChange(it)
                },
                onFocusChanged = {
                    showPlaceHolder = !it.isFocused
                },
                onConfirmClick = onConfirmClick
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Delete is offered only when a PIN already exists; it also clears focus
                // afterwards.
                if (hasPinState.value) {
                    StoryOutlinedButton(onClick = {
                        onDelete()
                        focusManager.clearFocus()
                    }) { Text(text = stringResource(R.string.delete_pin)) }
                }
                // Enabled only at exactly PIN_LENGTH characters.
                StoryButton(
                    onClick = onConfirmClick,
                    modifier = Modifier
                        .padding(start = 8.dp),
                    enabled = pinState.value.length == PIN_LENGTH
                ) { Text(text = stringResource(R.string.confirm_pin)) }
            }
        }
    }
}

@Preview
@Composable
fun PinSettingsPreview() {
    // Sample state with a PIN set and the text "1234", so the preview shows the delete button and
    // an enabled confirm button.
    val hasPin = remember { mutableStateOf(true) }
    val pin = remember { mutableStateOf("1234") }
    TeyaTheme(false) {
        PinSettings(hasPin = hasPin, pin = pin, onPinChange = {}, onConfirm = {}, onDelete = {})
    }
}
