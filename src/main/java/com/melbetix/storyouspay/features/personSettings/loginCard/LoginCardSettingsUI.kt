/*
 * Shows a settings panel for a login card. A read-only, masked field displays the scanned card id,
 * and a row of buttons offers Delete and Confirm. LoginCardSettings reads two Compose State
 * objects owned by the caller, so it recomposes whenever they change. Confirm hands the id held at
 * click time to onConfirm.
 */
package com.melbetix.storyouspay.features.personSettings.loginCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbetix.designcompose.components.StoryButton
import com.melbetix.designcompose.components.StoryOutlinedButton
import com.melbetix.designcompose.components.StoryTextField
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.ThemeHelper

/**
 * Fixed number of bullet characters used as the field label when a card is stored, whatever the
 * id's length.
 */
private const val PLACEHOLDER_LENGTH = 10

@Composable
fun LoginCardSettings(
    hasCardId: State<Boolean>,
    scannedCardId: State<String>,
    onConfirm: (String) -> Unit,
    onDelete: () -> Unit
) {
    ThemeHelper.ComposeTheme {
        val cardId = remember { scannedCardId }
        val hasCard = remember { hasCardId }
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The .value reads happen during composition, so Compose tracks them and redraws the
            // field and buttons when the caller updates either state.
            CardIdTextFieldWithlabel(cardId.value, hasCard.value)
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Delete appears only when a card is already stored.
                if (hasCard.value) {
                    StoryOutlinedButton(onClick = onDelete) {
                        Text(stringResource(R.string.delete))
                    }
                }
                // The lambda is rebuilt only when onConfirm changes. It reads cardId.value at
                // click time, so it sends the latest scanned id. The button is disabled for an
                // empty id, so onConfirm never gets "" from it.
                StoryButton(
                    onClick = remember(onConfirm) { { onConfirm(cardId.value) } },
                    modifier = Modifier.padding(start = 8.dp),
                    enabled = cardId.value.isNotEmpty(),
                ) {
                    Text(stringResource(R.string.confirm))
                }
            }
        }

    }
}

@Preview(showBackground = true)
@Composable
fun CardSettingsPreview() {
    // A non-empty id with hasCardId true shows both the Delete button and an enabled Confirm.
    val cardId = remember {
        mutableStateOf("123456789abc")
    }
    val hasCardId = remember {
        mutableStateOf(true)
    }

    LoginCardSettings(hasCardId = hasCardId, scannedCardId = cardId, onConfirm = {}, onDelete = {})
}

@Composable
private fun CardIdTextFieldWithlabel(cardId: String, cardIsSet: Boolean) {
    Text(stringResource(R.string.new_cardid))
    // The onValueChange does nothing and the field is readOnly, so only scannedCardId can change
    // the text. The label shows bullets when a card is set, otherwise an attach prompt.
    StoryTextField(
        value = cardId,
        onValueChange = { },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .testTag("Card ID field"),
        readOnly = true,
        label = {
            Text(
                if (cardIsSet) {
                    "\u2022".repeat(PLACEHOLDER_LENGTH)
                } else {
                    stringResource(R.string.attach_card_to_reader)
                },
                fontSize = 14.sp
            )
        },
        visualTransformation = PasswordVisualTransformation(),
    )
}
