/*
 * Serves the menu with an extra variable-price Wine item at price 0. The test opens the menu on
 * desk T1, types a price on the calculator dialog, and waits for an update of the session whose
 * JSON carries Wine at 85.
 */
package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.Button
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.repProvider
import org.junit.Test

/** A variable-price item whose price the waiter types on the calculator's keys. */
class VariablePriceOrderTest : TableSaleScreen() {
    @Test
    fun variablePriceTypedOnTheKeysIsUploaded() {
        // restartBackend replaces the default backend before login, so the menu the app loads
        // already lists the wine.
        restartBackend { it.withMenuItems(menuItem("p:4czFhMXMz", "Wine", 0, variable = true)) }
        val (menu, code) = menuOnDesk()
        idleUntil("the wine is listed") { menuRow(menu, "Wine") != null }
        menuRow(menu, "Wine")!!.performClick()
        fun calculator() = menu.childFragmentManager.findFragmentByTag("variableCalculatorDialog") as? DialogFragment
        idleUntil("the price calculator is shown") { dialogView(calculator()) != null }
        val content = dialogView(calculator())!!
        // A PNG of the calculator is saved under target/screens, after the dialog is laid out.
        picture(content, "variable-price-calculator")

        // 8, 5 and OK order the wine at 85; OK on the menu sends it.
        listOf("8", "5").forEach { content.findViewWithTag<View>(it).performClick() }
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(android.R.string.ok) }.performClick()
        idleUntil({ "ordered: ${app.repProvider.activePSC.getOrderingItemsValue()}" }) { app.repProvider.activePSC.getOrderingItemsValue().size == 1 }
        menu.requireView().findViewById<View>(R.id.contextual_menu_ok_button).performClick()
        // Title and price may appear in either order. "85" or "85.0" must be followed by a comma
        // or a brace, so a price such as 850 does not match.
        val price = Regex("\"title\":\"Wine\".*\"price\":85(\\.0)?[,}]|\"price\":85(\\.0)?[,}].*\"title\":\"Wine\"")
        idleUntil({ "uploaded: ${updates()}" }) { updates().any { code in it && price.containsMatchIn(it) } }
    }
}
