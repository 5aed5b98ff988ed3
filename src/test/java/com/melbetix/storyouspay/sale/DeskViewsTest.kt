package com.melbetix.storyouspay.sale

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.fragments.dialogs.SectionsDialogFragment
import com.melbetix.storyouspay.model.Section
import org.junit.Test

/** The desks of the sale screen, filtered by the sections the waiter chooses. */
class DeskViewsTest : TableSaleScreen() {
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
}
