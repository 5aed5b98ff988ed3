/*
 * Adds rows to a lazy list: a bold section header and one row per CustomerDisplayItem showing
 * quantity with its measure, title and price. Both functions run inside a LazyListScope builder
 * and add items in the order they are called.
 */
package com.melbetix.storyouspay.features.remoteTerminal.server.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melbetix.httpserver.remoteterminal.CustomerDisplayItem
import com.melbetix.storyouspay.managers.DecimalFormatter
import java.text.NumberFormat

/**
 * The caller sets the top gap to space this header from earlier content. The bottom gap is fixed
 * at 8dp.
 */
fun LazyListScope.header(@StringRes titleResourceId: Int, topPadding: Dp) {
    item {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // In this one-child row, weight(1f) gives the title the full width, so long text wraps
            // inside the row.
            Text(
                text = stringResource(titleResourceId),
                modifier = Modifier.weight(1f, fill = true),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
        }
    }
}

fun LazyListScope.list(
    list: List<CustomerDisplayItem>,
    quantityFormat: DecimalFormatter,
    currencyFormat: NumberFormat
) {
    // No key is passed, so each row is tracked by its position in the list.
    items(list) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With a 40dp minimum width, titles line up whenever the quantity text is narrower
            // than 40dp. Wider quantities push the title to the right.
            Text(
                text = "${quantityFormat.format(it.quantity)} ${it.measure}",
                modifier = Modifier
                    .wrapContentWidth(Alignment.Start)
                    .defaultMinSize(minWidth = 40.dp)
                    .padding(end = 8.dp)
            )
            // Weighted children are measured after the unweighted quantity and price, so the title
            // gets only the space left between them. This keeps the price at the right edge.
            Text(it.title, modifier = Modifier.weight(1f, fill = true))
            // The 8dp start padding keeps the price from touching the title.
            Text(
                currencyFormat.format(it.price),
                modifier = Modifier
                    .wrapContentWidth(Alignment.End)
                    .padding(start = 8.dp),
                textAlign = TextAlign.End
            )
        }
    }
}
