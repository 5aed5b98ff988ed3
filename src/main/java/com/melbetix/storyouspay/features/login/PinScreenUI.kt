/*
 * Shows a PIN login screen. A themed surface holds a scaffold with a password-login link and a
 * card. The card keeps the typed PIN and an error flag as remembered state. Keypad taps reach one
 * callback that appends a digit or drops the last one. An effect keyed on the text runs the
 * supplied suspend check each time it changes, and the field turns red when a full-length PIN is
 * refused.
 */
package com.melbetix.storyouspay.features.login

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.utils.ThemeHelper

/**
 * Keys 1 to 9 come first, then blank, zero and delete, so the pad has 12 cells, which is four rows
 * of three columns.
 */
private const val BUTTON_COUNT = 9
/**
 * Caps how many digits the card accepts, and is the length at which the card runs the check.
 */
private const val PIN_LENGTH = 4

/**
 * isValid is only called from the card's LaunchedEffect, so it may suspend. The orientation picks
 * the card size: in landscape a fixed 540dp width that fills the height, in portrait the full
 * width with top and bottom padding.
 */
@Composable
fun PinScreen(name: String, isValid: suspend (String) -> Boolean, onBack: () -> Unit, onPasswordLogin: () -> Unit) {

    ThemeHelper.ComposeTheme {
        // Reading the configuration here makes the screen recompose with the new layout when the
        // orientation changes.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        Surface (modifier = Modifier.fillMaxSize(), color = MelbetixTheme.extendedColors.greyXLight){
            LoginScreensScaffold(isLandscape = isLandscape, onPasswordLogin) {
                PinMainCard(
                    modifier = if (isLandscape) Modifier
                        .fillMaxHeight()
                        .width(540.dp) else Modifier
                        .fillMaxWidth()
                        .padding(bottom = 40.dp, top = 34.dp),
                    name = name,
                    onBack = onBack,
                    isValid = isValid
                )
            }
        }
    }
}

@Composable
private fun PinMainCard(modifier: Modifier, name: String, onBack: () -> Unit, isValid: suspend (String) -> Boolean) {
    Card(
        modifier = modifier, shape = RoundedCornerShape(CornerSize(8.dp)),
        backgroundColor = MelbetixTheme.extendedColors.white, elevation = 2.dp
    ) {
        // Both values are remembered inside the card and shared by the input handler below and the
        // check effect.
        val pinText = remember { mutableStateOf("") }
        val showError = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .padding(horizontal = MelbetixTheme.dimens.contentHorizontalPadding, vertical = 20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            PinCardHeader(name, onBack)
            ErrorTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 24.dp),
                isError = showError.value,
                pinText.value
            )
            // The handler is remembered, so PinGrid keeps the same instance across recompositions.
            // It reads pinText through the state object, so it always sees the current text.
            // BackSpace on an empty PIN leaves "" unchanged. With "12", key 3 gives "123",
            // appending the same text the key shows as its label. Once the PIN has four
            // characters, further digits are ignored.
            PinGrid(remember {
                { buttonValue: ButtonValue ->
                    when (buttonValue) {
                        ButtonValue.BackSpace -> pinText.value = pinText.value.dropLast(1)
                        else -> if (pinText.value.length < PIN_LENGTH) pinText.value += buttonValue.toString()
                    }
                }
            })
        }

        // the PIN is checked once all digits are entered
        LaunchedEffect(pinText.value) {
            // A new text cancels any check still running for the old one. A PIN shorter than four
            // clears the error without calling isValid, because && short-circuits, so deleting one
            // digit of a refused "1234" hides the error at once. The result only sets showError.
            showError.value = pinText.value.length == PIN_LENGTH && !isValid(pinText.value)
        }
    }
}

@Composable
private fun PinCardHeader(name: String, onBack: () -> Unit) {
    // IntrinsicSize.Min fixes the row height at its tallest child, so the divider's fillMaxHeight
    // spans that height instead of growing without limit.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onBack, modifier = Modifier.semantics { contentDescription = GO_BACK }
        ) { backIcon() }
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = MelbetixTheme.extendedColors.greyLight
        )
        Text(
            text = buildPinHint(name),
            modifier = Modifier.padding(start = 12.dp), style = MelbetixTheme.typography.body1
        )
    }
}

// the user name replaces the "%s" placeholder of the hint and is shown in bold
@Composable
private fun buildPinHint(username: String): AnnotatedString {
    // The split uses the first "%s" in the string. If the string has no "%s", substringBefore and
    // substringAfter each return the whole message.
    val message = stringResource(R.string.pin_hint)
    return buildAnnotatedString {
        append(message.substringBefore("%s"))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(username)
        }
        append(message.substringAfter("%s"))
    }
}

@PreviewStoryDevices
@Composable
fun PinScreenPreview() {
    val context = LocalContext.current
    // In the preview only "1111" passes the check. The back and password actions just show toasts.
    PinScreen(name = "Alex Example", {x-> x == "1111"}, { Toaster.showShort(context, "back button clicked") }) { Toaster.showShort(context, "password link clicked") }
}
/**
 * Draws the masked PIN in a rounded box whose fill, border and text turn red when isError is set,
 * with the refusal message beneath it.
 */
@Composable
fun ErrorTextField(modifier: Modifier = Modifier, isError: Boolean = false, text: String) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The masking regex turns each character into a bullet, so "123" shows three bullets. The
        // box height follows the theme's minimum touch size.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(MelbetixTheme.dimens.minTouchableSize)
            .background(
                color = if (isError) MelbetixTheme.extendedColors.redLight else MelbetixTheme.extendedColors.greyXLight,
                shape = RoundedCornerShape(4.dp)
            )
            .border(
                width = 1.dp,
                color = if (isError) MelbetixTheme.extendedColors.red else MelbetixTheme.extendedColors.greyLight,
                shape = RoundedCornerShape(4.dp)
            ),
            contentAlignment = Alignment.Center) {
            // every entered character is shown masked
            Text(modifier = Modifier.semantics { contentDescription = ERROR_STATUS },
                text = Regex(".").replace(text, "\u2022"),
                color = if (isError) MelbetixTheme.extendedColors.red else Color.Unspecified,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MelbetixTheme.typography.subtitle1
            )
        }
        // This Text is always composed; when there is no error it shows an empty string.
        Text(
            text = if (isError) stringResource(id = R.string.pin_error) else "",
            style = MelbetixTheme.extendedTypography.error)
    }
}

@Composable
private fun PinGrid(onButtonClick: (ButtonValue) -> Unit) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // The width is three key sizes plus the two column gaps set below. This makes the grid
        // just as wide as its keys, so the outer Box can center it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.width(MelbetixTheme.dimens.biggerTouchableSize * 3 + MelbetixTheme.dimens.contentHorizontalPadding * 2),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(MelbetixTheme.dimens.contentHorizontalPadding),
        ) {
            // Grid positions 0 to 8 become keys 1 to 9 through digitKey.
            repeat(BUTTON_COUNT) { index ->
                item { digitKey(index, onButtonClick) }
            }
            // The blank cell sits in the left column of the last row, which puts zero in the
            // middle column and delete on the right.
            item { blankKey() }
            item { zeroKey(onButtonClick) }
            item { DeleteButton(onButtonClick) }
        }
    }
}

@Composable
private fun DeleteButton(onClick: (ButtonValue) -> Unit) {
    // Sends BackSpace through the same callback as the digit keys. It has no fill and no
    // elevation, so only its icon shows.
    Button(
        onClick = { onClick(ButtonValue.BackSpace) }, modifier = Modifier
            .size(MelbetixTheme.dimens.biggerTouchableSize)
            .semantics { contentDescription = "button delete" },
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(Color.Transparent)
    ) { deleteIcon() }
}

/**
 * Zero content padding leaves the whole circle for the label. The accessibility label is "button "
 * followed by the value's text.
 */
@Composable internal fun PinButton(
    value: ButtonValue, onClick: (ButtonValue) -> Unit
) {
    Button(
        onClick = { onClick(value) },
        modifier = Modifier
            .size(MelbetixTheme.dimens.biggerTouchableSize)
            .semantics { contentDescription = "button $value" },
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(MelbetixTheme.extendedColors.greyXLight),
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(
            text = value.toString(),
            style = MelbetixTheme.extendedTypography.biggerButton
        )
    }
}

/** Accessibility label of the PIN card's back button. */
private const val GO_BACK = "go back"

/** Accessibility label of the PIN field, which shows whether the entered PIN was refused. */
private const val ERROR_STATUS = "error status"

/**
 * Draws the left arrow at a fixed 13dp width in the theme's dark grey, with the back string as its
 * description.
 */
@Composable
private fun backIcon() {
    androidx.compose.material.Icon(
        androidx.compose.ui.res.painterResource(R.drawable.arrow_left_light),
        stringResource(R.string.back),
        Modifier.width(13.dp),
        MelbetixTheme.extendedColors.greyDark
    )
}

/**
 * The icon's description is empty because the surrounding button already carries the "button
 * delete" label.
 */
@Composable
private fun deleteIcon() {
    androidx.compose.material.Icon(androidx.compose.ui.res.painterResource(R.drawable.delete_left_light), "")
}

/** Keys 1 to 9 of the pad, for grid positions 0 to 8. */
@Composable
private fun digitKey(index: Int, onClick: (ButtonValue) -> Unit) = PinButton(ButtonValue.Numeric(index + 1), onClick)

/**
 * The Spacer has no size, but it still takes up one grid cell.
 */
@Composable
private fun blankKey() = androidx.compose.foundation.layout.Spacer(Modifier)

@Composable
private fun zeroKey(onClick: (ButtonValue) -> Unit) = PinButton(ButtonValue.Numeric(0), onClick)

/**
 * A login screen's card with the way to the password login below it.
 */
@Composable
private fun LoginScreensScaffold(isLandscape: Boolean, onPasswordLogin: () -> Unit, content: @Composable () -> Unit) {
    // The padding is 24dp in landscape and 16dp in portrait. The card and the link are centered
    // together.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(if (isLandscape) 24.dp else 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With fill false, the weight lets the card shrink so the password link stays on screen,
        // but never stretches the card beyond its own size.
        Box(modifier = Modifier.weight(1f, fill = false)) { content() }
        androidx.compose.material.TextButton(onClick = onPasswordLogin) {
            Text(text = stringResource(R.string.login_with_password), style = MelbetixTheme.typography.body1)
        }
    }
}
