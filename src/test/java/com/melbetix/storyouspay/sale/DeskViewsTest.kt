package com.melbetix.storyouspay.sale

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.fragments.SaleFragment
import com.melbetix.storyouspay.fragments.dialogs.SectionsDialogFragment
import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.views.map.MapOfDesks
import org.junit.Test
import org.robolectric.annotation.Config

/** The desks of the sale screen: filtered by chosen sections, or shown on the map of desks. */
class DeskViewsTest : TableSaleScreen() {
    private fun saleScreen(): SaleFragment {
        val fragments = openMainScreenLoggedIn().supportFragmentManager
        idleUntil("the sale screen is shown") { fragments.findFragmentById(R.id.container) is SaleFragment }
        return fragments.findFragmentById(R.id.container) as SaleFragment
    }

    @Test
    fun twoChosenSectionsFilterTheDesks() {
        fun section(id: String, name: String, desk: Int) = """{ "sectionId": "$id", "name": "$name", "color": "#4caf50", "desks": [
            { "deskId": "desk$desk", "name": "Table $desk", "code": "T$desk", "color": null, "type": "desk", "defaultPriceLevel": null } ] }, """
        restartBackend { it.replace("{ \"sectionId\": \"s1\"", section("s2", "Terrace", 3) + section("s3", "Bar", 4) + "{ \"sectionId\": \"s1\"") }
        val desksFragment = saleScreen().childFragmentManager.fragments.filterIsInstance<DesksFragment>().single()
        val desks = desksFragment.requireView()
        val list = desks.findViewById<RecyclerView>(R.id.desks_recycler)
        fun shown() = list.allViews.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.startsWith("Table") }.toSet()
        idleUntil({ "all desks listed: ${shown()}" }) { shown().size == 4 }

        // The header opens the sections; the waiter checks Terrace and Bar and chooses them.
        desks.findViewById<TextView>(R.id.desks_header).performClick()
        fun picker() = desksFragment.childFragmentManager.findFragmentByTag(SectionsDialogFragment::class.java.simpleName) as? DialogFragment
        idleUntil("sections shown") { dialogView(picker()) != null }
        val content = dialogView(picker())!!
        val sections = content.findViewById<ListView>(R.id.section_list_view)
        listOf("Terrace", "Bar").forEach { name ->
            val position = (0 until sections.count).single { (sections.getItemAtPosition(it) as Section).name == name }
            sections.performItemClick(sections.getChildAt(position), position, position.toLong())
        }
        picture(content, "sections")
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.choose) }.performClick()
        idleUntil({ "filtered: ${shown()}" }) { shown() == setOf("Table 3", "Table 4") }
    }

    @Test
    @Config(qualifiers = "w1920dp-h1200dp-land-mdpi")
    fun desksOfTheMapOpenTheirSession() {
        restartBackend {
            it.replace("\"offlineMode\": false", "\"mapOfTables\": true, \"offlineMode\": false").replace("\"mapOfTables\": []", """"mapOfTables": [{
                "deskMapId": "map1", "name": "Hall", "width": 20, "height": 12, "desks": [
                { "deskId": "desk1", "deskCode": "T1", "x": 2, "y": 2, "width": 3, "height": 3, "type": "rect" },
                { "deskId": "desk2", "deskCode": "T2", "x": 10, "y": 6, "width": 4, "height": 3, "type": "rect" } ] }]""")
        }
        val sale = saleScreen()
        fun map() = sale.childFragmentManager.findFragmentByTag("fragmentMap")?.view?.findViewById<MapOfDesks>(R.id.map)
        idleUntil({ "the map shows both desks: ${map()?.let { "${it.width}x${it.height}, ${it.childCount}" }}, maps ${app.repProvider.desk.mapsLive.value?.map { it.desks.size }}" }) {
            map()?.let { it.childCount == 2 && (0..1).all { i -> it.getChildAt(i).width > 0 } } == true
        }
        picture(sale.requireActivity().window.decorView, "map-of-desks")
        val desk1 = (0..1).map { map()!!.getChildAt(it) }.single { it.allViews.any { v -> v is TextView && v.text == "T1" } }
        desk1.performClick()
        idleUntil({ "desk1's session: ${app.repProvider.activePSC.getActivePSCValue()?.deskId}" }) {
            app.repProvider.activePSC.getActivePSCValue()?.deskId == "desk1"
        }
    }
}
