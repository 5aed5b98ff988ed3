/*
 * Shows a configuration screen whose body is picked by a ConfigurationUI value: a loader, a manual
 * code-entry form, a retry prompt for automatic configuration, or a retry button for the
 * onboarding carousel. Configuration owns one isProduction state, true by default, and passes it
 * down. Every callback therefore reports the environment selected at the moment of the tap, along
 * with the entered code or a retry flag. The environment switch stays hidden until a tap sequence
 * in ManualConfig unlocks it. The code field's state lives inside ManualConfig, so it is forgotten
 * once ui leaves MANUAL_CONFIG.
 */
package com.melbetix.storyouspay.features.configration

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melbetix.designcompose.PreviewStoryDevices
import com.melbetix.designcompose.MelbetixTheme
import com.melbetix.designcompose.TeyaTheme
import com.melbetix.designcompose.components.StoryButton
import com.melbetix.designcompose.components.StoryLoader
import com.melbetix.designcompose.components.StorySwitch
import com.melbetix.designcompose.components.StoryTextField
import com.melbetix.storyouspay.R

/**
 * Both retry branches pass the current isProduction to onAutoCfgRetry, and they differ only in the
 * second Boolean: false for AUTO_CONFIG_RETRY and true for AUTO_CONFIG_RETRY_SUB.
 */
@Composable
fun Configuration(
    ui: ConfigurationUI,
    showWelcomeText: Boolean,
    codeLength: Int,
    onAutoCfgRetry: (Boolean, Boolean) -> Unit,
    onCodeEntered: (Boolean, String) -> Unit,
    showOnboardingCarousel: () -> Unit,
) {
    // Remembered here rather than inside ManualConfig, so a value toggled in the manual form is
    // still used by the retry branches after ui changes.
    val isProduction = remember { mutableStateOf(true) }
    // Scrolling plus system bar and keyboard insets keep the code field and buttons reachable
    // while the number keyboard is open.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .padding(
                horizontal = MelbetixTheme.dimens.contentHorizontalPadding,
                vertical = MelbetixTheme.dimens.contentVerticalPadding
            ),
        verticalArrangement = Arrangement.spacedBy(
            MelbetixTheme.dimens.verticalSpacing, Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (ui) {
            ConfigurationUI.LOADING -> {
                WelcomeHeader(showWelcomeText)
                StoryLoader()
            }

            ConfigurationUI.MANUAL_CONFIG -> {
                WelcomeHeader(showWelcomeText)
                ManualConfig(isProduction, codeLength, onCodeEntered, onAutoCfgRetry)
            }

            ConfigurationUI.AUTO_CONFIG_RETRY -> {
                // Both auto-retry branches pass false, so they hide the welcome text whatever
                // showWelcomeText says, while CAROUSEL_RETRY always shows it.
                WelcomeHeader(false)
                AutoConfigRetry {
                    onAutoCfgRetry(isProduction.value, false)
                }
            }

            ConfigurationUI.AUTO_CONFIG_RETRY_SUB -> {
                WelcomeHeader(false)
                AutoConfigRetry {
                    onAutoCfgRetry(isProduction.value, true)
                }
            }

            ConfigurationUI.CAROUSEL_RETRY -> {
                WelcomeHeader(true)
                OnboardingCarouselRetry(showOnboardingCarousel)
            }

            else -> {}
        }
    }
}

/**
 * Writes straight into the caller's state, where checked means production: tapping TEST sets
 * false, tapping MASTER sets true, and the switch mirrors and edits the same value.
 */
@Composable
private fun ConfigurationProductionSwitch(checkedState: MutableState<Boolean>) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("TEST", modifier = Modifier.clickable {
            checkedState.value = false
        })
        StorySwitch(
            checked = checkedState.value,
            onCheckedChange = { checkedState.value = it },
            modifier = Modifier
                .padding(
                    horizontal = MelbetixTheme.dimens.horizontalSpacing
                ),
        )
        Text("MASTER", modifier = Modifier.clickable {
            checkedState.value = true
        })
    }

}

/**
 * Emits up to two children directly into the caller's Column, so they take the parent's spacing
 * and centering.
 */
@Composable
private fun WelcomeHeader(showWelcomeText: Boolean) {
    if (showWelcomeText) Text(
        text = stringResource(R.string.welcome), style = MelbetixTheme.typography.h6
    )
    Image(
        painter = painterResource(id = R.drawable.melbetix_by_teya),
        contentDescription = null,
        modifier = Modifier
            .width(200.dp)
            .height(120.dp)
    )
}

@Composable
private fun ManualConfig(
    isProduction: MutableState<Boolean>,
    codeLength: Int,
    onCodeEntered: (Boolean, String) -> Unit,
    onAutoConfigRetry: (Boolean, Boolean) -> Unit
) {
    val code = remember { mutableStateOf("") }
    // Counts only taps made while the field holds TEST_ENV_SWITCH_CODE; a tap with any other text
    // adds nothing but does not reset the count.
    val testEnvClicked = remember { mutableIntStateOf(0) }

    // Tapping the setup text with the switch code entered reveals the environment switch
    val clickableModifier = Modifier
        .fillMaxWidth(MelbetixTheme.dimens.configurationMaxPercentWidth)
        .clickable {
            if (code.value == TEST_ENV_SWITCH_CODE) {
                testEnvClicked.intValue += 1
            }
        }
    Text(
        text = stringResource(R.string.intro_tablet_setup),
        modifier = clickableModifier,
        color = MelbetixTheme.extendedColors.greyDark,
        textAlign = TextAlign.Center,
        style = MelbetixTheme.typography.body2
    )

    Text(
        text = stringResource(R.string.customer_care_phone),
        color = MelbetixTheme.colors.primary,
        style = MelbetixTheme.typography.body1
    )

    Spacer(modifier = Modifier.padding(MelbetixTheme.dimens.contentVerticalPadding))

    // With TEST_ENV_CLICKS at 7, entering the switch code and tapping the setup text seven times
    // shows the controls. The count keeps rising past 7, so they stay visible until ManualConfig
    // leaves composition.
    if (testEnvClicked.intValue >= TEST_ENV_CLICKS) {
        ConfigurationProductionSwitch(isProduction)

        // Reruns automatic configuration with the selected environment and a false flag, without
        // sending any code.
        StoryButton(
            onClick = { onAutoConfigRetry(isProduction.value, false) },
            modifier = Modifier.padding(bottom = MelbetixTheme.dimens.horizontalSpacing),
        ) {
        }
    }

    // isProduction is read when the code is sent, not when the form was composed.
    ConfigurationForm(code, codeLength) {
        onCodeEntered(isProduction.value, it)
    }
}

/**
 * Input is cut to codeLength characters; with codeLength 4, pasting "123456" stores "1234". The
 * button is enabled only at exactly codeLength characters, but the keyboard Send action calls
 * onSend with whatever the field holds.
 */
@Composable
fun ConfigurationForm(
    code: MutableState<String>, codeLength: Int, onSend: (String) -> Unit
) {
    StoryTextField(
        value = code.value,
        onValueChange = { code.value = it.take(codeLength) },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Send
        ),
        keyboardActions = KeyboardActions(
            onSend = {
                onSend(code.value)
            }
        ),
    ) {
    }

    StoryButton(
        onClick = {
            onSend(code.value)
        }, enabled = code.value.length == codeLength
    ) {
    }
}

/**
 * Hands control back to the caller's carousel callback and keeps no state of its own.
 */
@Composable
fun OnboardingCarouselRetry(showOnboardingCarousel: () -> Unit) {
    StoryButton(
        onClick = {
            showOnboardingCarousel()
        }
    ) {
    }
}

/**
 * Shows the no-connection message and a button calling retry; the caller decides which environment
 * and flag the retry uses.
 */
@Composable
fun AutoConfigRetry(retry: () -> Unit) {
    Text(
        text = stringResource(R.string.config_no_connection),
        modifier = Modifier.fillMaxWidth(MelbetixTheme.dimens.configurationMaxPercentWidth),
        style = MelbetixTheme.typography.body1,
        textAlign = TextAlign.Center
    )

    StoryButton(onClick = { retry() }) {
    }
}

/**
 * Previews the LOADING state, so only the header and the loader are drawn.
 */
@PreviewStoryDevices
@Composable
fun PreviewConfiguration() {
    TeyaTheme {
        Configuration(
            ConfigurationUI.LOADING,
            showWelcomeText = true,
            codeLength = 4,
            onAutoCfgRetry = { _, _ -> },
            onCodeEntered = { _, _ -> },
            showOnboardingCarousel = {}
        )
    }
}

/**
 * Draws the retry content alone, outside Configuration's padded, centered Column.
 */
@Composable
fun PreviewAutoConfiguration() {
    TeyaTheme {
        AutoConfigRetry {}
    }
}

@Composable
fun PreviewSubscriptionRetryScreen() {
    TeyaTheme {
        OnboardingCarouselRetry {}
    }
}

/**
 * Number of taps on the setup text, each made while the switch code is entered, needed to reveal
 * the environment controls.
 */
private const val TEST_ENV_CLICKS = 7
/**
 * The field must equal this string exactly for a tap to count; it is the same length as the
 * previewed codeLength of 4.
 */
private const val TEST_ENV_SWITCH_CODE = "7175"

/**
 * What the configuration screen shows.
 */
enum class ConfigurationUI {
    LOADING,
    MANUAL_CONFIG,
    /**
     * Reaches onAutoCfgRetry with false as the second argument.
     */
    AUTO_CONFIG_RETRY,
    /**
     * Same screen as AUTO_CONFIG_RETRY, but passes true as the second argument.
     */
    AUTO_CONFIG_RETRY_SUB,
    CAROUSEL_RETRY,
}
