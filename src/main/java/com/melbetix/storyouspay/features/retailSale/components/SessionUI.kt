/*
 * Draws a retail-sale order panel from a Session state: a handle bar, a header with the session
 * total and currency symbol, a scrolling list of ordered items, and a row of payment buttons.
 * Reading sessionState.value inside the composable makes it recompose when that state changes, so
 * the total, list and button enablement follow the current Session. Taps on an item line or a
 * payment button go straight to the caller's onItemClick and onPayClick callbacks, and the panel
 * keeps no state of its own. isCollapsed shortens the list and adds space under the buttons.
 */
package com.melbetix.storyouspay.features.retailSale.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.StoryButton
import com.melbetix.designcompose.components.StoryButtonContent
import com.melbetix.storyouspay.features.retailSale.Session
import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.PaymentMethod

/**
 * Caps the payment buttons; with five methods, only the first three in list order get a button.
 */
private const val MAX_PAYMENT_METHODS = 3

/**
 * paymentMethods falls back to PayOptions.paymentMethods when a caller passes nothing.
 */
@Composable
fun SessionUI(
    sessionState: State<Session>,
    isCollapsed: Boolean,
    paymentMethods: List<PaymentMethod> = PayOptions.paymentMethods,
    onItemClick: (UiMenuItem) -> Unit,
    onPayClick: (PaymentMethod) -> Unit
)
{
    // Height is capped at 500dp, and the top padding is half the bottom padding.
    Column(
        modifier = Modifier
            .background(MelbetixTheme.extendedColors.greyXLight)
            .heightIn(
                max = 500.dp
            )
            .padding(
                start = MelbetixTheme.dimens.contentHorizontalPadding,
                top = MelbetixTheme.dimens.contentVerticalPadding.div(2),
                end = MelbetixTheme.dimens.contentHorizontalPadding,
                bottom = MelbetixTheme.dimens.contentVerticalPadding,
            )
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        // A 40 by 4 dp rounded dark grey bar centred above the header; no gesture is attached to
        // it here.
        Spacer(
            Modifier
                .size(40.dp, 4.dp)
                .background(Color.DarkGray, RoundedCornerShape(4.dp))
                .align(Alignment.CenterHorizontally)
        )
        Row(modifier = Modifier
            .padding(top = MelbetixTheme.dimens.verticalSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
            ){
            // weight(1f) takes the spare width, which pushes the total to the right edge.
            Text(text = "Order detail",
                modifier = Modifier.weight(1f),
                style = MelbetixTheme.typography.h6
            )
            // Joins the sum and currency symbol with a space, so a sum of 12.5 with symbol € reads
            // "12.5 €".
            Text(text = "${sessionState.value.sum} ${sessionState.value.currency.symbol}", style = MelbetixTheme.typography.h6)
        }
        // weight(1f) lets the list fill whatever height the header and buttons leave inside the
        // 500dp cap and scroll past it.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(top = MelbetixTheme.dimens.verticalSpacing)) {
            // On an empty session this adds one centred message; the items call below then adds
            // nothing.
            if (sessionState.value.items.isEmpty()){
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = "Your shopping list is empty",
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxWidth()
                        )
                    }
                }
            }

            // When collapsed, only the three most recently added entries are shown
            val items = (if (isCollapsed) sessionState.value.items.entries.reversed().take(3) else sessionState.value.items.entries).toList()
            // Each entry's value is the count. When collapsed, entries A, B, C, D are reversed and
            // cut to three, so D, C, B are shown.
            items(items) { item ->
                    val count = item.value
                // A line reads count then name, such as "2 Espresso"; a tap passes only the key's
                // menuItem, not the count.
                Text(text = "$count ${item.key.menuItem.name}",
                    modifier = Modifier.clickable {
                        onItemClick(item.key.menuItem)
                    }
                )

            }
        }
        // Collapsed mode adds 260dp below the buttons; expanded mode adds none.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = if (isCollapsed) 260.dp else 0.dp),
            horizontalArrangement = Arrangement.spacedBy(MelbetixTheme.dimens.horizontalSpacing, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top
        ){
            for ( paymentMethod in paymentMethods.take(MAX_PAYMENT_METHODS))
                // Buttons stay disabled while the session has no items, and weight(1f) splits the
                // row equally among up to three buttons.
                StoryButton(
                    onClick = {onPayClick(paymentMethod)},
                    modifier = Modifier.weight(1f),
                    enabled = sessionState.value.items.isNotEmpty()
                ) {
                    // The button label is the payment method's name.
                    StoryButtonContent(text = paymentMethod.name)
                }
        }
    }
}
