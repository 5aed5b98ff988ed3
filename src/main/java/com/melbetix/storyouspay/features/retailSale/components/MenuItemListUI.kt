/*
 * Shows a scrollable column of sellable menu items and reports taps back to the caller.
 * MenuItemsList reads the list from a Compose State, so the column recomposes when the caller
 * publishes a new list. Each entry is drawn by MenuItem as a row with an optional remote image,
 * the name and the preformatted price. A tap passes that same UiMenuItem to onMenuItemClick. The
 * preview builds a fixed list in CZK to exercise long names and the image slot.
 */
package com.melbetix.storyouspay.features.retailSale.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.components.StoryDivider
import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.NewCurrency

import java.math.BigDecimal

/**
 * Takes a State rather than a plain list, and reads it during composition, so a new list value
 * triggers recomposition. Items are keyed by id, so ids must be unique: duplicate keys make
 * LazyColumn throw.
 */
@Composable
fun MenuItemsList(
    menuItems: State<List<UiMenuItem>>,
    onMenuItemClick: (UiMenuItem) -> Unit,
) {
    val listState = rememberLazyListState()
    // Scroll back to the top whenever the number of items changes.
    LaunchedEffect(menuItems.value.size) {
        // The effect is keyed only on the count. Going from 6 items to 3 relaunches it and jumps
        // to the top. Going from 6 to 0 relaunches it but skips the scroll. Swapping in 6
        // different items keeps the current scroll position.
        if (menuItems.value.isNotEmpty()) {
            listState.scrollToItem(0)
        }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = listState,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        itemsIndexed(
            items = menuItems.value,
            key = { _, item -> item.id },
        ) { index, item ->
            MenuItem(
                menuItem = item,
                onMenuItemClick = onMenuItemClick,
            )
            // Puts dividers only between items. With 6 items, indices 0 to 4 get one and index 5
            // (lastIndex) does not, which gives 5 dividers.
            if (index < menuItems.value.lastIndex) {
                StoryDivider()
            }
        }
    }
}

@Composable
fun MenuItem(
    menuItem: UiMenuItem,
    onMenuItemClick: (UiMenuItem) -> Unit,
) {
    val theme = MelbetixTheme
    // The row height is kept between minTouchableSize and twice that value. The clip comes before
    // clickable, so the press ripple stays inside the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .sizeIn(
                minHeight = theme.dimens.minTouchableSize,
                maxHeight = theme.dimens.minTouchableSize * 2,
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                onMenuItemClick(menuItem)
            },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When an item has no imageUrl, no image slot is reserved and the name starts at the
            // row's left padding.
            if (menuItem.imageUrl != null) {
                Box(
                    modifier = Modifier
                        .size(theme.dimens.minTouchableSize)
                        .padding(
                            start = theme.dimens.horizontalSpacing,
                            top = theme.dimens.verticalSpacing,
                            bottom = theme.dimens.verticalSpacing,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    MenuItemImage(menuItem.imageUrl)
                }
            }
            // weight(1f) gives the name whatever width the spacer and price leave over. A long
            // name therefore wraps to two lines and then ends in an ellipsis, instead of pushing
            // the price out of the row.
            Text(
                text = menuItem.name,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = theme.dimens.horizontalSpacing,
                    ),
                style = theme.typography.body1,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(Modifier.width(theme.dimens.horizontalSpacing))
            // The price has no weight and no line limit, so it is measured at full width before
            // the name gets the rest.
            Text(
                text = menuItem.formattedPrice,
                modifier = Modifier
                    .padding(end = theme.dimens.horizontalSpacing),
                style = theme.typography.body2,
                textAlign = TextAlign.End,
            )
        }
    }
}

@Composable
private fun MenuItemImage(imageUrl: String) {
    // Coil loads the URL. The content slot only draws the current painter, so there is no custom
    // loading or error UI.
    SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = "Item image",
    ) {
        SubcomposeAsyncImageContent()
    }
}

@PreviewStoryDevices
@Composable
fun MenuCategoryItemsListPreview() {
    // remember plus derivedStateOf turns the sample list into the State<List> that MenuItemsList
    // expects. The block reads no other state, so it computes once.
    val menuItems = remember {
        derivedStateOf {
            NewCurrency.DEFAULT
            // formattedPrice strings below are written out by hand and are not produced from this
            // currency.
            val currency = Currency(
                code = "CZK",
                rounding = 2,
                cashRounding = 0,
                bankNotes = emptyList(),
                prefix = null,
                suffix = "Kč",
            )
            val czkCurrency = NewCurrency(currency)
            // Item 5 tests the two-line ellipsis and is the only entry with a five-digit price.
            // Item 6 is the only entry with an imageUrl, so it alone shows the image slot.
            listOf(
                UiMenuItem(
                    id = "1",
                    name = "Steak Sirloin",
                    formattedPrice = "363 Kč",
                    price = BigDecimal.valueOf(363),
                    currency = czkCurrency,
                ),
                UiMenuItem(
                    id = "2",
                    name = "Knedlo, Vepřo, Zelo",
                    price = BigDecimal.valueOf(255),
                    currency = czkCurrency,
                    formattedPrice = "255 Kč",
                ),
                UiMenuItem(
                    id = "3",
                    name = "Zabijačková prdelačka se zelím",
                    price = BigDecimal.valueOf(89),
                    currency = czkCurrency,
                    formattedPrice = "89 Kč",
                ),
                UiMenuItem(
                    id = "4",
                    name = "Flat White",
                    formattedPrice = "65 Kč",
                    price = BigDecimal.valueOf(65),
                    currency = czkCurrency,
                ),
                UiMenuItem(
                    id = "5",
                    name = "Item with very long description that some merchant might use",
                    formattedPrice = "10050 Kč",
                    price = BigDecimal.valueOf(10050),
                    currency = czkCurrency,
                ),
                UiMenuItem(
                    id = "6",
                    name = "Big mac",
                    formattedPrice = "105 Kč",
                    price = BigDecimal.valueOf(105),
                    currency = czkCurrency,
                    imageUrl = "https://media.example/thumbs/sample-item.jpeg",
                ),
            )
        }
    }
    // The theme wrapper is needed because MenuItem reads its dimens and typography from
    // MelbetixTheme.
    MelbetixLightTheme {
        MenuItemsList(
            menuItems = menuItems,
            onMenuItemClick = {},
        )
    }
}
