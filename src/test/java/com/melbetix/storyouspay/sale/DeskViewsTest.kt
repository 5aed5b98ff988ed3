/*
 * Covers the sale screen's desk list. Sections chosen in the sections dialog filter the listed
 * desks. A desk matches by id in a hash set even when its other fields differ. A delivery made
 * from the fast-order button's long tap appears as a session row and can be opened again. The
 * tests drive the real fragments and wait on the laid-out views of the desks recycler, not on its
 * adapter data.
 */
package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.delivery.NewDeliveryDialogFragment
import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.fragments.adapters.desks.DeskRecyclerListItemViewHolder
import com.melbetix.storyouspay.fragments.adapters.desks.SessionRecyclerItemViewHolder
import com.melbetix.storyouspay.fragments.dialogs.SectionsDialogFragment
import com.melbetix.storyouspay.model.Section
import org.junit.Assert.assertTrue
import org.junit.Test

/** The desks of the sale screen, filtered by the sections the waiter chooses. */
class DeskViewsTest : TableSaleScreen() {
    @Test
    fun twoChosenSectionsFilterTheDesks() {
        // Builds one section with one desk, ending with a comma and space so it can be placed just
        // before the data file's section s1.
        fun section(id: String, name: String, desk: Int) = """{ "sectionId": "$id", "name": "$name", "color": "#4caf50", "desks": [
            { "deskId": "desk$desk", "name": "Table $desk", "code": "T$desk", "color": null, "type": "desk", "defaultPriceLevel": null } ] }, """
        // Inserts Terrace (Table 3) and Bar (Table 4) ahead of s1, so the list holds four tables
        // before any filter.
        restartBackend { it.replace("{ \"sectionId\": \"s1\"", section("s2", "Terrace", 3) + section("s3", "Bar", 4) + "{ \"sectionId\": \"s1\"") }
        val desksFragment = saleScreen().childFragmentManager.fragments.filterIsInstance<DesksFragment>().single()
        val desks = desksFragment.requireView()
        val list = desks.findViewById<RecyclerView>(R.id.desks_recycler)
        // Only texts beginning with "Table" are kept, as a set, so repeated texts count once.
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
            // Passes the child at the same index as the adapter position, which needs the list to
            // be laid out from position 0.
            sections.performItemClick(sections.getChildAt(position), position, position.toLong())
        }
        picture(content, "sections")
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.choose) }.performClick()
        // Only the two chosen sections' tables may remain; any desk from s1 still shown makes the
        // set unequal.
        idleUntil({ "filtered: ${shown()}" }) { shown() == setOf("Table 3", "Table 4") }
    }

    /** A desk is the same desk by its deskId, also when its name or color changed. */
    @Test
    fun aRenamedDeskIsFoundInAHashSet() {
        val desks = hashSetOf(Desk("1", "desk1", "T1", "Table 1", "#4caf50"))
        // The hash set finds the desk only when both `hashCode` and `equals` match, although the
        // name and color differ.
        assertTrue(Desk("1", "desk1", "T1", "Window table", "#ff0000") in desks)
    }

    /** A new delivery made in the New delivery dialog (a long tap on fast order) has no desk: it is listed with the place's sessions without one, and opens. */
    @Test
    fun newDeliveryIsListedAndOpens() {
        val desksFragment = saleScreen().childFragmentManager.fragments.filterIsInstance<DesksFragment>().single()
        val desks = desksFragment.requireView()
        // The long click goes to whichever fast-order button the layout shows.
        listOf(R.id.fast_order_button, R.id.fast_order_button_bottom).map { desks.findViewById<View>(it) }.first { it.isShown }.performLongClick()
        fun dialog() = desksFragment.childFragmentManager.findFragmentByTag(NewDeliveryDialogFragment.TAG) as? DialogFragment
        idleUntil("the New delivery dialog") { dialogView(dialog()) != null }
        val form = dialogView(dialog())!!
        mapOf(R.id.editTextNameSurname to "Jan Novak", R.id.editTextPhone to "+420600111222", R.id.editTextAddress to "Long 5", R.id.editTextCity to "Prague")
            .forEach { (id, text) -> form.findViewById<TextView>(id).text = text }
        // The make-delivery view's positive button (`android.R.id.button1`) creates the delivery.
        form.findViewById<View>(R.id.btn_make_delivery).findViewById<View>(android.R.id.button1).performClick()
        val list = desks.findViewById<RecyclerView>(R.id.desks_recycler)
        // Scans only laid-out holders for a session row whose texts start with the customer's
        // name, and takes the first.
        fun row() = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) as? SessionRecyclerItemViewHolder }
            .firstOrNull { it.itemView.allViews.any { v -> v is TextView && v.text.startsWith("Jan Novak") } }
        // On timeout, the message lists the shown texts and the deskId of each session.
        idleUntil({ "the delivery listed: ${list.allViews.filterIsInstance<TextView>().map { it.text }.toList()}, sessions ${app.dataService.paymentContainer.containers.map { it.deskId }}" }) { row() != null }
        // Table 1 is taken first, then the delivery's row opens the delivery again.
        (0 until list.adapter!!.itemCount).firstNotNullOf { list.findViewHolderForAdapterPosition(it) as? DeskRecyclerListItemViewHolder }.itemView.performClick()
        // The delivery row's click is only checked after another session is active, so it must
        // switch the active session back.
        idleUntil("a session on desk1 is active") { app.repProvider.activePSC.getActivePSCValue()?.deskId == "desk1" }
        row()!!.itemView.performClick()
        idleUntil({ "the delivery opens: ${app.repProvider.activePSC.getActivePSCValue()?.paymentSession?.sessionName}" }) {
            // The expected name joins the name, the address and the city cut after "Pr".
            app.repProvider.activePSC.getActivePSCValue()?.paymentSession?.sessionName == "Jan Novak Long 5, Pr"
        }
    }
}
