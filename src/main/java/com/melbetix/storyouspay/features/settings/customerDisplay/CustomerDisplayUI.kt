/*
 * Builds the customer display settings screen from instructions, the device's IP address and a
 * disconnect code with how long it stays valid. CustomerDisplayDescription collects the two flows
 * of CustomerDisplayData as Compose state and passes their latest values to the three child
 * composables, so the screen recomposes whenever either flow emits. Until a flow emits,
 * placeholders fill its place. The preview supplies one-shot sample flows.
 */
package com.melbetix.storyouspay.features.settings.customerDisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.storyouspay.R
import timber.log.Timber
import kotlin.text.substringAfterLast
import kotlin.text.substringBeforeLast

@Composable
fun CustomerDisplayInstructions() {
    Text(
        text = stringResource(R.string.customer_display_instructions, ""),
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun CustomerDisplayIPAddress(ipAddress: String) {
    val alignCenterTextStyle = ParagraphStyle(textAlign = TextAlign.Center)
    // The last part of the address is shown larger than the rest
    val styledAddress = buildAnnotatedString {
        withStyle(alignCenterTextStyle) {
            withStyle(SpanStyle(fontSize = 2.em)) {
                append(ipAddress.substringBeforeLast('.'))
                append('.')
            }
            withStyle(SpanStyle(fontSize = 5.em)) {
                append(ipAddress.substringAfterLast('.'))
            }
        }
    }
    // The ParagraphStyle already centres the text, and textAlign centres it here as well.
    Text(
        text = styledAddress,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

@Composable
fun CustomerDisplayDisconnect(totpCode: String, validityMillis: Long) {

    // Integer division drops partial seconds, so 125_400 ms becomes 125 s.
    val validity = (validityMillis / 1000).toInt()
    // Under a minute, only seconds are shown, for example 30_000 ms gives the seconds plural for
    // 30.
    val validityLabel = if (validity < 60) {
        pluralStringResource(R.plurals.customer_display_second, validity, validity)
    } else {
        // For 125 s, minutes is 2 and seconds is 125 - 120 = 5, giving the minute label, a space,
        // then the second label.
        val minutes = validity / 60
        val seconds = validity - minutes * 60
        // Whole minutes such as 120 s give only the minute label and leave out "0 seconds".
        if (seconds == 0) {
            pluralStringResource(R.plurals.customer_display_minute, minutes, minutes)
        } else {
            pluralStringResource(R.plurals.customer_display_minute, minutes, minutes) + " " +
                pluralStringResource(R.plurals.customer_display_second, seconds, seconds)
        }
    }

    Timber.d("Validity: $validityLabel")

    Text(
        text = stringResource(
            R.string.customer_display_instructions_disconnect,
            totpCode,
            validityLabel
        )
    )
}

@Composable
fun CustomerDisplayDescription(data: CustomerDisplayData) {

    val ipAddress = data.ipAddress.collectAsState(initial = null)
    // Until the first emission the code shows as "?" with a validity of 0, which gives the seconds
    // label for 0.
    val totp = data.totp.collectAsState(initial = "?" to 0L)

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CustomerDisplayInstructions()
            CustomerDisplayIPAddress(ipAddress.value ?: "?.?.?.?")
            CustomerDisplayDisconnect(totp.value.first, totp.value.second)
        }
    }
}

@TeyaDarkClient
@Composable
fun CustomerDisplayDescriptionPreview() {
    TeyaTheme {
        CustomerDisplayDescription(data = sampleData())
    }
}

/**
 * The 30_000 ms validity falls below one minute, so the preview shows only the seconds branch.
 */
private fun sampleData() = object : CustomerDisplayData {
    override val ipAddress: kotlinx.coroutines.flow.Flow<String?> = kotlinx.coroutines.flow.flowOf("192.168.1.15")
    override val totp: kotlinx.coroutines.flow.Flow<Pair<String, Long>> = kotlinx.coroutines.flow.flowOf("123456" to 30_000L)
}
