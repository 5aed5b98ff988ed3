/*
 * Orders menu sets through the assembly dialog on a desk. Two tests restart the backend with the
 * menuSet feature and the sets' JSON, open the menu on a desk and tap the set. They pick each
 * section's item in the dialog and confirm, then check the ordering items or the uploaded order.
 * The third test only builds sets from JSON through `MenuSet.create`.
 */
package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.dialogs.MenuSetAssemblyDialogFragment
import com.melbetix.storyouspay.model.menu.MenuCategory
import com.melbetix.storyouspay.model.menu.MenuSet
import com.melbetix.storyouspay.model.paymentSession.MenuSetPaymentItem
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** A menu set assembled in its dialog and another item, ordered together on a desk. */
class MenuSetOrderTest : TableSaleScreen() {
    /**
     * Runs on a wide landscape screen.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun menuSetWithItsChosenItemAndAnotherItemReachTheBackend() {
        // The backend offers the menuSet feature and a Lunch set at 150, with one section of one
        // item, plus a Steak at 180 and a Croissant at 35.
        restartBackend {
            it.replace("\"offlineMode\": false", "\"menuSet\": true, \"offlineMode\": false")
                .replace("\"menuSets\": []", """"menuSets": [{ "id": "set1", "name": "Lunch", "price": 150,
                    "sections": [{ "id": "sec1", "name": "Main", "count": 1, "items": [{ "id": "2c3Bsampw" }] }] }]""")
                .withMenuItems(menuItem("p:2c3Bsampw", "Steak", 180), menuItem("p:3c2RmcG8w", "Croissant", 35))
        }
        // Returns the menu fragment and the session's code, which the final wait looks for in the
        // uploads.
        val (menu, code) = menuOnDesk()

        // The menu sets come first; the waiter taps the set and picks its steak.
        idleUntil("the set is listed") { menuRow(menu, "Lunch") != null }
        menuRow(menu, "Lunch")!!.performClick()
        fun assembly() = menu.childFragmentManager.findFragmentByTag(MenuSetAssemblyDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("the set's dialog is shown") { dialogView(assembly()) != null }
        val content = dialogView(assembly())!!
        // Looks the item up again on each call, because the dialog lists its items after it is
        // shown.
        fun steak() = content.allViews.firstOrNull { it.id == R.id.menu_set_item_title && (it as TextView).text == "Steak" }
        picture(content, "menu-set-assembly")
        idleUntil("the steak is offered") { steak() != null }
        steak()!!.performClick()
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm) }.performClick()
        // Confirming puts the set among the ordering items before anything is sent.
        idleUntil({ "the set is ordered: ${app.repProvider.activePSC.getOrderingItemsValue()}" }) {
            app.repProvider.activePSC.getOrderingItemsValue().isNotEmpty()
        }

        // Then a croissant from the drinks category, and OK sends the order.
        val categories = menu.requireView().findViewById<AdapterView<*>>(R.id.menu_category_list_view)
        // `single` requires exactly one category with id c1.
        val drinks = (0 until categories.count).single { (categories.getItemAtPosition(it) as MenuCategory).categoryId == "c1" }
        // A null view is enough here, as only the position selects the category.
        categories.performItemClick(null, drinks, drinks.toLong())
        idleUntil("the croissant is listed") { menuRow(menu, "Croissant") != null }
        // The count before the tap lets the wait detect that the croissant was added.
        val ordered = app.repProvider.activePSC.getOrderingItemsValue().size
        menuRow(menu, "Croissant")!!.performClick()
        idleUntil("the croissant is ordered") { app.repProvider.activePSC.getOrderingItemsValue().size > ordered }
        menu.requireView().findViewById<View>(R.id.contextual_menu_ok_button).performClick()
        // Waits for one upload that carries the session code with both the steak and the
        // croissant.
        idleUntil({ "uploaded: ${updates()}" }) { updates().any { code in it && "Steak" in it && "Croissant" in it } }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun aSetOfItemsWithoutPricesSharesTheSetPriceEvenly() {
        // Two sections, each needing one item, and a set price of 150.
        val set = """{ "id": "set2", "name": "Brunch", "price": 150,
            "sections": [{ "id": "sec1", "name": "Main", "count": 1, "items": [{ "id": "5cmplOXRt" }] },
            { "id": "sec2", "name": "Dessert", "count": 1, "items": [{ "id": "6cjc4Ymtm" }] }] }"""
        restartBackend {
            it.replace("\"offlineMode\": false", "\"menuSet\": true, \"offlineMode\": false")
                .replace("\"menuSets\": []", "\"menuSets\": [$set]")
                .withMenuItems(menuItem("p:5cmplOXRt", "Soup", 0), menuItem("p:6cjc4Ymtm", "Cake", 0))
        }
        val (menu, _) = menuOnDesk()
        // The backend's sets, handed to this app as the menu container reads them.
        app.repProvider.menu.setMenuSets(mapOf("set2" to MenuSet.create(JSONObject(set))))

        // The sets' category is chosen, as an earlier test may have left another one shown.
        val categories = menu.requireView().findViewById<AdapterView<*>>(R.id.menu_category_list_view)
        // Returns null until the sets' category is listed, so the wait below can poll it.
        fun setsCategory() = (0 until categories.count).firstOrNull { (categories.getItemAtPosition(it) as MenuCategory).categoryId == "menuSets" }
        idleUntil("the sets' category is listed") { setsCategory() != null }
        setsCategory()!!.let { categories.performItemClick(null, it, it.toLong()) }
        idleUntil("the set is listed") { menuRow(menu, "Brunch") != null }
        menuRow(menu, "Brunch")!!.performClick()
        fun assembly() = menu.childFragmentManager.findFragmentByTag(MenuSetAssemblyDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("the set's dialog is shown") { dialogView(assembly()) != null }
        val content = dialogView(assembly())!!
        fun item(title: String) = content.allViews.firstOrNull { it.id == R.id.menu_set_item_title && (it as TextView).text == title }
        idleUntil("both sections offer their item") { item("Soup") != null && item("Cake") != null }
        // One item is picked in each section, which fills both counts.
        item("Soup")!!.performClick()
        item("Cake")!!.performClick()
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm) }.performClick()
        idleUntil({ "the set is ordered: ${app.repProvider.activePSC.getOrderingItemsValue()}" }) {
            app.repProvider.activePSC.getOrderingItemsValue().isNotEmpty()
        }

        // Items without prices share the set's 150 evenly.
        val ordered = app.repProvider.activePSC.getOrderingItemsValue().filterIsInstance<MenuSetPaymentItem>().single()
        // The set price of 150 over two zero-price items gives 75 each.
        assertEquals(listOf(75.0, 75.0), ordered.items.map { it.price.value })
    }

    @Test
    fun aSetWithoutSectionsLeavesTheOtherSetsListed() {
        // The backend's sets as the menu container reads them, one set after another; the login's own
        // fetch is not used, as it can reach the menu of an earlier test's app in this JVM.
        val sets = JSONArray("""[{ "id": "set0", "name": "Snack", "price": 50 }, { "id": "set1", "name": "Lunch", "price": 150,
            "sections": [{ "id": "sec1", "name": "Main", "count": 1, "items": [{ "id": "2c3Bsampw" }] }] }]""")
        // Builds one MenuSet for each JSON object in order; Snack has no sections key.
        val listed = List(sets.length()) { MenuSet.create(sets.getJSONObject(it)) }
        // Snack comes out with 0 sections and Lunch with 1, so the set without sections does not
        // stop the one after it.
        assertEquals(listOf("Snack" to 0, "Lunch" to 1), listed.map { it.title to it.sections.size })
    }
}
