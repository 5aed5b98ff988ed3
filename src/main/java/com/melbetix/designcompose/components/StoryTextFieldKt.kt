/*
 * Renders a themed outlined text field whose text, background, icon colors and text style all
 * follow one precedence: the disabled state wins over the error state, which wins over the normal
 * look. storyColors and storyTextStyle turn enabled and isError into those values, and
 * StoryTextField uses them as parameter defaults. Callers who pass their own colors or textStyle
 * skip that mapping entirely. A preview shows empty, disabled and error fields stacked in a
 * column.
 */
package com.melbetix.designcompose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.color.blue

/**
 * Every when here checks !enabled before isError, so enabled=false with isError=true still gives
 * greyDark text and a greyLight background. The background argument shows only when the field is
 * enabled and not in error. The border colors take no flags, because OutlinedTextField itself
 * chooses between the focused, unfocused and error border.
 */
@Composable
fun TextFieldDefaults.storyColors(
        enabled: Boolean = true,
        isError: Boolean = false,
        background: Color
) =
        outlinedTextFieldColors(
                textColor = when {
                    !enabled -> MelbetixTheme.extendedColors.greyDark
                    isError -> MelbetixTheme.extendedColors.red
                    else -> MelbetixTheme.extendedColors.content
                },
                backgroundColor = when {
                    !enabled -> MelbetixTheme.extendedColors.greyLight
                    isError -> MelbetixTheme.extendedColors.redLight
                    else -> background
                },
                focusedBorderColor = blue,
                unfocusedBorderColor = MelbetixTheme.extendedColors.greyLight,
                errorBorderColor = MelbetixTheme.extendedColors.red,
                leadingIconColor = when {
                    // Only the error state changes the leading icon; disabled and normal fields
                    // both get greyDark.
                    !enabled -> MelbetixTheme.extendedColors.greyDark
                    isError -> MelbetixTheme.extendedColors.red
                    else -> MelbetixTheme.extendedColors.greyDark
                },
                trailingIconColor = when {
                    // A disabled trailing icon gets greyLight, lighter than the greyDark used for
                    // a disabled leading icon.
                    !enabled -> MelbetixTheme.extendedColors.greyLight
                    isError -> MelbetixTheme.extendedColors.red 
                    else -> MelbetixTheme.extendedColors.greyDark
                },
                placeholderColor = MelbetixTheme.extendedColors.greyDark
        )


/**
 * Copies LocalTextStyle.current, so the surrounding typography is kept and only the color is
 * replaced. The color follows the same disabled, error, normal order as the textColor in
 * storyColors.
 */
@Composable
fun storyTextStyle(
        enabled: Boolean = true,
        isError: Boolean = false
) = LocalTextStyle.current.copy(
        color = when {
            !enabled -> MelbetixTheme.extendedColors.greyDark
            isError -> MelbetixTheme.extendedColors.red
            else -> MelbetixTheme.extendedColors.content
        })

/**
 * Returns null when there is no error, which leaves the trailing slot empty. The red tint is set
 * on the Icon itself as well as through trailingIconColor.
 */
@Composable private fun trailingIcon(isError: Boolean) : @Composable (() -> Unit)? = if (isError) ({ Icon(Icons.Filled.ErrorOutline, "", tint = MelbetixTheme.extendedColors.red) }) else null

/**
 * The defaults for textStyle, colors and trailingIcon are computed from enabled, isError and
 * background, which come earlier in the parameter list. As a result, a caller who sets only
 * isError=true gets red styling and the error icon. Passing trailingIcon = null hides the icon
 * even while isError is true.
 */
@Composable
fun StoryTextField(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default,
        background: Color = MelbetixTheme.extendedColors.greyXLight,
        singleLine: Boolean = true,
        isError: Boolean = false,
        enabled: Boolean = true,
        readOnly: Boolean = false,
        textStyle: TextStyle = storyTextStyle(enabled, isError),
        visualTransformation: VisualTransformation = VisualTransformation.None,
        colors: TextFieldColors = TextFieldDefaults.storyColors(enabled, isError, background),
        leadingIcon: (@Composable () -> Unit)? = null,
        trailingIcon: (@Composable () -> Unit)? = trailingIcon(isError),
        placeholder: (@Composable () -> Unit)? = null,
        label: (@Composable () -> Unit)? = null
) = OutlinedTextField(
        value,
        onValueChange,
        modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        colors = colors
)

@PreviewStoryDevices
@Composable
fun StoryTextFieldPreview(){
        TeyaTheme {
                Column(modifier = Modifier.fillMaxSize()) {
                        // With an empty value, the placeholder shows in greyDark.
                        StoryTextField(value = "", onValueChange = {}, isError = false, placeholder = { Text(text = "Placeholder") })
                        // Because the field is disabled, the redLight background is replaced by
                        // greyLight.
                        StoryTextField(value = "Value", onValueChange = {}, isError = false, enabled = false, background = MelbetixTheme.extendedColors.redLight, placeholder = { Text(text = "Placeholder") })
                        // With isError=true, this field gets red text, a redLight background and
                        // the default error icon.
                        StoryTextField(value = "Value", onValueChange = {}, isError = true)
                }
        }
}
