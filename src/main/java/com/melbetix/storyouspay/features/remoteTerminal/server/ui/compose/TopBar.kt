/*
 * Draws the payment summary strip for the remote terminal: a tinted, full-width row that holds a
 * centered column with the amount due in large type and, below it, the discount in smaller type.
 * Both numbers go through the caller's NumberFormat, so the currency symbol and decimals follow
 * that format.
 */
package com.melbetix.storyouspay.features.remoteTerminal.server.ui.compose

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melbetix.storyouspay.R

import java.math.BigDecimal
import java.text.NumberFormat

private const val LIGHT_LIME = 0x88DDE048

@SuppressLint("StringFormatMatches")
@Composable
fun TopBar(amountToPay: BigDecimal, discount: BigDecimal, currencyFormat: NumberFormat) {
    Row(
        modifier = Modifier.background(Color(LIGHT_LIME)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The amount is hidden only when it is zero or negative and there is no discount. For
            // example, an amountToPay of 0 with a discount of 5 still shows the formatted 0.
            if (amountToPay > BigDecimal.ZERO || discount != BigDecimal.ZERO) {
                Text(
                    currencyFormat.format(amountToPay),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 48.sp
                )
            }

            // Only a positive discount gets its own line, with its formatted value placed into the
            // trt_display_discount string resource.
            if (discount > BigDecimal.ZERO) {
                Text(
                    stringResource(R.string.trt_display_discount, currencyFormat.format(discount)),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 4.dp),
                    fontSize = 20.sp
                )
            }
        }
    }
}
