/*
 * Builds a preview of three StorySelectBox instances that offer the same three-item option list.
 * Each box's label, icon and error flag are derived from a remembered selected option, which
 * starts at null and is replaced through onOptionSelectedCallback. The first box has its own
 * state. The second and third boxes share one state, so a pick in either box updates both.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.melbetix.designcompose.R
import com.melbetix.designcompose.MelbetixTheme

@Suppress("ktlint", "detekt", "FunctionName", "FunctionNaming")
object ComposableSingletonsStorySelectBox {
    internal val preview: @Composable () -> Unit = {
        val selectableOptions = remember {
            // The list is built inside remember, so all three boxes get the same list instance
            // across recompositions. The third option has a null iconRes.
            listOf(
                SelectableOption(
                    key = "key",
                    text = "Warning",
                    iconRes = R.drawable.fa_triangle_exclamation_light
                ),
                SelectableOption(
                    key = "key2",
                    text = "X-Mark",
                    iconRes = R.drawable.xmark_light
                ),
                SelectableOption(
                    key = "key3",
                    text = "No icon",
                    iconRes = null
                )
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(MelbetixTheme.dimens.verticalSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // error label
            val selectedItemError = remember {
                // This state belongs only to the first box, and null means nothing is selected
                // yet.
                mutableStateOf<SelectableOption?>(null)
            }

            // showError is true only when the selected key is "key". For example, picking
            // "Warning" turns the error on, while picking "X-Mark" (key2) turns it off and shows
            // the label "X-Mark".
            StorySelectBox(
                selectableOptions = selectableOptions,
                labelText = selectedItemError.value?.text ?: "Select error item",
                iconRes = selectedOptionIcon(
                    selectedOption = selectedItemError.value
                ),
                showError = selectedItemError.value?.key == "key",
                onOptionSelectedCallback = { selectedItemError.value = it }
            )
            // A Spacer has no size of its own, so padding on all sides makes the vertical gap
            // twice verticalSpacing.
            Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.verticalSpacing))
            // standard label

            val selectedItem = remember {
                // The second and third boxes both read and write this state.
                mutableStateOf<SelectableOption?>(null)
            }

            StorySelectBox(
                selectableOptions = selectableOptions,
                labelText = selectedItem.value?.text ?: "Please select an item",
                showError = false,
                iconRes = selectedOptionIcon(
                    selectedOption = selectedItem.value
                ),
                onOptionSelectedCallback = {
                    selectedItem.value = it
                }
            )
            Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.verticalSpacing))

            // This box differs from the one above only by passing hideLabelWhenSelected = false.
            // Both boxes share selectedItem, so they always show the same choice.
            StorySelectBox(
                selectableOptions = selectableOptions,
                labelText = selectedItem.value?.text ?: "Please select an item",
                showError = false,
                hideLabelWhenSelected = false,
                iconRes = selectedOptionIcon(
                    selectedOption = selectedItem.value
                ),
                onOptionSelectedCallback = {
                    selectedItem.value = it
                }
            )
        }
    }
} // ktlint-disable
