/*
 * Draws a scrollable column of menu category tiles and reports taps through a callback.
 * MenuCategoryList reads the current list from a State and emits one CategoryItem per entry. Each
 * tile takes its background colour and optional icon from the colorRes and iconResId properties of
 * UiMenuCategory. The preview sends six sample categories down the same path inside the light
 * theme.
 */
package com.melbetix.storyouspay.features.retailSale.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

@Composable
fun MenuCategoryList(
    menuCategories: State<List<UiMenuCategory>>,
    onCategoryClick: (UiMenuCategory) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(MelbetixTheme.dimens.verticalSpacing)
    ) {
        // Reading the value here means the list recomposes whenever the State changes. Keying by
        // id keeps item state tied to a category when the list reorders, so ids must be unique,
        // because LazyColumn throws on a repeated key.
        items(items = menuCategories.value, key = { it.id }) {
            CategoryItem(category = it, onCategoryClick = onCategoryClick)
        }
    }
}

@Composable
fun CategoryItem(
    category: UiMenuCategory,
    onCategoryClick: (UiMenuCategory) -> Unit
) {
    // The minimum and maximum width are both biggerTouchableSize, so every tile is exactly that
    // wide. Only the minimum height is set, so a tile can grow taller when a name wraps.
    Card(
        Modifier
            .sizeIn(
                minWidth = MelbetixTheme.dimens.biggerTouchableSize,
                minHeight = MelbetixTheme.dimens.biggerTouchableSize,
                maxWidth = MelbetixTheme.dimens.biggerTouchableSize,
            )
            .padding(horizontal = 4.dp),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = Color(category.colorRes),
        elevation = 0.dp,
    ) {
        // Clickable is applied before the padding, so the 4dp inset around the icon and text also
        // responds to taps.
        Column(
            modifier = Modifier
                .clickable { onCategoryClick(category) }
                .padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // When a category has no icon, only the name shows, still centred vertically.
            category.iconResId?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = category.name,
                    tint = MelbetixTheme.extendedColors.white,
                )
            }

            // The name wraps to at most three lines within the fixed width and ends in an ellipsis
            // if it is longer.
            Text(
                text = category.name,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = MelbetixTheme.extendedColors.white,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MelbetixTheme.typography.caption,
            )
        }
    }
}

@PreviewStoryDevices
@Composable
fun MenuCategoriesPreview() {
    // derivedStateOf reads no other state here, so it only wraps the constant list as the State
    // that MenuCategoryList expects. remember keeps that one instance across recompositions.
    val categories = remember {
        derivedStateOf {
            listOf(
                UiMenuCategory("1", "Soups", "#34495E", 2),
                UiMenuCategory("2", "Main courses", "#E74C3C", 3),
                UiMenuCategory("3", "Steaks", "#91204D", 11),
                UiMenuCategory("4", "Liquors", "#2ECC71", 27),
                UiMenuCategory("5", "Cocktails & others", "#C0392B", 22),
                UiMenuCategory("6", "Late night specials", "#000000", 14),
            )
        }
    }

    MelbetixLightTheme {
        // The trailing lambda is onCategoryClick, so taps in the preview do nothing.
        MenuCategoryList(menuCategories = categories) {}
    }
}
