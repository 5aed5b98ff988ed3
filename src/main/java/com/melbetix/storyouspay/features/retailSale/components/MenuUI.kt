/*
 * Lays out a retail-sale menu screen: a category list on the start side, and next to it a column
 * with an optional header for the selected category above the list of menu items. Inputs arrive as
 * Compose State objects, so updating their values recomposes whichever composable reads them, and
 * clicks go back out through the two callbacks for the caller to act on. The preview supplies
 * fixed sample data and stores the selected category in a local mutable state, showing the loop: a
 * category click sets that state, and the header recomposes with the new category.
 */
package com.melbetix.storyouspay.features.retailSale.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixLightTheme
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.storyouspay.features.retailSale.colorRes
import com.melbetix.storyouspay.features.retailSale.iconResId
import com.melbetix.storyouspay.features.retailSale.model.UiMenuCategory
import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem
import com.melbetix.storyouspay.model.Currency
import com.melbetix.storyouspay.model.NewCurrency

import java.math.BigDecimal

/**
 * Only selectedCategory is read here, inside the Column. The two lists are handed on still wrapped
 * as State, so MenuUI itself does not read them.
 */
@Composable
fun MenuUI(
    menuCategories: State<List<UiMenuCategory>>,
    onCategoryClick: (UiMenuCategory) -> Unit,
    selectedCategory: State<UiMenuCategory?>,
    menuItems: State<List<UiMenuItem>>,
    onMenuItemClick: (UiMenuItem) -> Unit
) {

    // Neither side gets a width from this composable; the category list comes first, so it sits at
    // the start edge.
    Row(modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        MenuCategoryList(
            menuCategories = menuCategories,
            onCategoryClick = onCategoryClick
        )

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null selection skips the header entirely, so the item list moves up to the top of
            // the column.
            selectedCategory.value?.let {
                SelectedMenuCategory(category = it)
            }

            MenuItemsList(
                menuItems = menuItems,
                onMenuItemClick = onMenuItemClick
            )
        }
    }
}

@Composable
fun SelectedMenuCategory(
    category: UiMenuCategory
) {
    // Modifier order matters here: clip comes before background, so the color is drawn with
    // rounded corners, and padding comes after background, so the padded area is colored as well.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .background(Color(category.colorRes))
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null iconResId only the name is drawn, and no space is reserved for the missing
        // icon.
        category.iconResId?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = category.name,
                tint = Color.White
            )
        }
        // The header text is white, like the icon tint, so it relies on the category color for
        // contrast.
        Text(
            text = category.name,
            modifier = Modifier.padding(horizontal = 4.dp),
            style = MelbetixTheme.typography.caption,
            color = Color.White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Preview with fixed sample categories and items, for checking the layout on the devices that
 * PreviewStoryDevices declares.
 */
@Composable
@PreviewStoryDevices
fun MenuPreview() {
    val menuCategories = remember {
        // This block reads no other state, so derivedStateOf yields a State that never changes; it
        // only serves to match MenuUI's State<List> parameters.
        derivedStateOf {
            listOf(
                UiMenuCategory(
                    "1",
                    "Soups",
                    "#91204D",
                    2
                ),
                UiMenuCategory(
                    "2",
                    "Main courses",
                    "#E74C3C",
                    3
                ),
                UiMenuCategory(
                    "3",
                    "Steaks",
                    "#34495E",
                    11
                ),
                UiMenuCategory(
                    "4",
                    "Liquors",
                    "#2ECC71",
                    27
                ),
                UiMenuCategory(
                    "5",
                    "Cocktails & others",
                    "#C0392B",
                    22
                ),
                UiMenuCategory(
                    "6",
                    "Late night specials",
                    "#000000",
                    14
                ),
            )
        }
    }

    val menuItems = remember {
        derivedStateOf {
            // All items share one currency. Each formattedPrice is written out by hand rather than
            // derived from price and currency here, so the two must be edited together. For
            // example, item 1 pairs "363 Kč" with 363.
            val currency = NewCurrency(Currency("CZK", 2, 0, emptyList(), null, "Kč"))
            listOf(
                UiMenuItem(
                    id = "1",
                    name = "Steak Sirloin",
                    formattedPrice = "363 Kč",
                    price = BigDecimal.valueOf(363),
                    currency = currency,
                ),
                UiMenuItem(
                    id = "2",
                    name = "Knedlo, Vepřo, Zelo",
                    formattedPrice = "255 Kč",
                    price = BigDecimal.valueOf(255),
                    currency = currency,
                ),
                UiMenuItem(
                    id = "3",
                    name = "Zabijačková prdelačka se zelím",
                    formattedPrice = "89 Kč",
                    price = BigDecimal.valueOf(89),
                    currency = currency,
                ),
                UiMenuItem(
                    id = "4",
                    name = "Flat White",
                    formattedPrice = "65 Kč",
                    price = BigDecimal.valueOf(65),
                    currency = currency,
                ),
                UiMenuItem(
                    id = "5",
                    name = "Item with very long description that some merchant might use",
                    formattedPrice = "10050 Kč",
                    price = BigDecimal.valueOf(10050),
                    currency = currency,
                ),
                UiMenuItem(
                    id = "6",
                    name = "Big mac",
                    formattedPrice = "105 Kč",
                    price = BigDecimal.valueOf(105),
                    currency = currency,
                    imageUrl = "https://media.demo-shop.example/thumbs/sample-item.jpeg",
                ),
            )

        }
    }

    // Starts with index 1, "Main courses", selected so the header appears in the preview; this
    // needs at least two categories in the list above.
    val selectedCategoryState = remember { mutableStateOf(menuCategories.value[1]) }

    // The theme has to wrap the content so that MelbetixTheme.typography resolves in the header
    // text.
    MelbetixLightTheme {
        // Category clicks write into selectedCategoryState, which MenuUI reads, so in an
        // interactive preview the header follows the click. The item list stays the same for every
        // category, and item clicks do nothing.
        MenuUI(
            menuCategories = menuCategories,
            selectedCategory = selectedCategoryState,
            menuItems = menuItems,
            onCategoryClick = {selectedCategoryState.value = it},
            onMenuItemClick = {}
        )
    }
}
