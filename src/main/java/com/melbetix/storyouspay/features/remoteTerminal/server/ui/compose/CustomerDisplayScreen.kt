/*
 * Renders the customer-facing display from an observed request. If the request reports itself
 * empty, it shows only the place's name and logo. Otherwise a top bar shows the amount to pay and
 * the discount, and a scrolling column shows a "to be paid" section followed by an "ordered"
 * section. Every value is read through request.value during composition, so replacing the state's
 * value redraws the screen. Two tablet previews feed it sample requests.
 */
package com.melbetix.storyouspay.features.remoteTerminal.server.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.httpserver.remoteterminal.CustomerDisplayDataRequest
import com.melbetix.httpserver.remoteterminal.CustomerDisplayItem
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.managers.DecimalFormatter
import com.melbetix.storyouspay.utils.TimestampUtilWrapper

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

@Composable
fun CustomerDisplayScreen(
    request: State<CustomerDisplayDataRequest>,
    quantityFormat: DecimalFormatter
) {

    // Built again on every recomposition. The symbol comes from the request's currency code, but
    // grouping and decimals follow the device's default locale. Currency.getInstance throws
    // IllegalArgumentException for a code that is not a valid ISO 4217 code.
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(request.value.currency)
    }

    // Read once so the top bar and the body always agree on which layout to show.
    val isOrderEmpty = request.value.isEmpty

    Scaffold(
        topBar = {
            if(!isOrderEmpty){
                TopBar(request.value.amountToPay, request.value.discount, currencyFormat)
            }
        },
        bottomBar = {}
    ) {
        // Applies the Scaffold's inner padding so the body is not drawn under the top bar.
        Surface(modifier = Modifier.padding(it)) {
            if(isOrderEmpty){
                EmptyContent(request.value.placeName, request.value.placeLogo)
            } else {
                LazyColumn(modifier = Modifier.padding(16.dp)){
                    // A null list and an empty list both skip the header and the rows of this
                    // section.
                    request.value.payment?.takeIf{ it.isNotEmpty() }?.let {
                        header(R.string.trt_display_to_be_paid, 20.dp)
                        list(it, quantityFormat, currencyFormat)
                    }
                    request.value.order?.takeIf{ it.isNotEmpty() }?.let {
                        // more spacing when the payment section is shown above
                        header(R.string.trt_display_ordered, if (request.value.payment.isNullOrEmpty()) {20.dp} else {32.dp})
                        list(it, quantityFormat, currencyFormat)
                    }
                }
            }
        }
    }
}

@Preview(device = Devices.TABLET)
@Composable
fun ScreenPreview() {
    // Java's Locale normalises the case of these arguments to cs_CZ. That locale is used only for
    // quantities, while prices follow the device locale.
    val formatterCsCz = DecimalFormatter(Locale("CS", "cz"))
    val request = CustomerDisplayDataRequest(
        "CZK",
        "Lorem Ipsum",
        "test",
        null,
        TimestampUtilWrapper.getTime(),
        BigDecimal.valueOf(90.0),
        BigDecimal.valueOf(10.0),
        listOf(
            CustomerDisplayItem(
                "Dolor sit amet",
                BigDecimal.valueOf(1.0),
                "ks",
                BigDecimal.valueOf(50.0)
            )
        ),
        listOf(
            CustomerDisplayItem(
                "Consectetuer adipiscing elit",
                BigDecimal.valueOf(2.0),
                "ks",
                BigDecimal.valueOf(55.0)
            ),
            CustomerDisplayItem(
                "Cras pede libero",
                BigDecimal.valueOf(2.0),
                "ks",
                BigDecimal.valueOf(55.0)
            )
        )
    )
    MelbetixLightTheme(false) {
        // remember wraps the fixed sample in a State to satisfy the screen's parameter. Nothing in
        // the preview ever changes it.
        CustomerDisplayScreen(remember { mutableStateOf(request) }, formatterCsCz)
    }
}

@Preview(device = Devices.TABLET)
@Composable
fun ScreenEmptyPreview() {
    val formatterCsCz = DecimalFormatter(Locale("CS", "cz"))
    // Uses zero amounts and null item lists, so both list sections are skipped even if the request
    // counts as non-empty.
    val request = CustomerDisplayDataRequest(
        "CZK",
        "Lorem Ipsum",
        "test",
        "https://images.example/logo.jpg",
        TimestampUtilWrapper.getTime(), BigDecimal.ZERO, BigDecimal.ZERO,
        null, null
    )
    MelbetixLightTheme(false) {
        CustomerDisplayScreen(remember { mutableStateOf(request) }, formatterCsCz)
    }
}
