package com.melbetix.storyouspay.sale

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.melbetix.menuapi.db.Addition
import com.melbetix.menuapi.db.AdditionCategory
import com.melbetix.menuapi.db.AdditionCategoryWithAdditions
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.extensions.repProvider
import com.melbetix.storyouspay.fragments.DesksFragment
import com.melbetix.storyouspay.fragments.MenuFragment
import com.melbetix.storyouspay.fragments.dialogs.MovePaymentItemDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.PaymentDetailDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.PersonCountDialogFragment
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.CheckoutCalculatorDialogBase
import com.melbetix.storyouspay.fragments.dialogs.newDialogs.PaymentItemDetailDialogFragment
import com.melbetix.storyouspay.fragments.SaleFragment
import com.melbetix.storyouspay.fragments.SubSaleFragment
import com.melbetix.storyouspay.managers.PushyManager
import com.melbetix.storyouspay.paymentItems.additions.AdditionViewHolder
import com.melbetix.storyouspay.paymentItems.additions.PaymentItemDetailContentWithAdditionsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.math.BigDecimal

/** Table sale jobs on the sale screen: ordering, daily-menu amounts, item detail, person count, cash return, moves. */
class TableSaleTest : TableSaleScreen() {
    @Test
    fun waiterOrdersAnItemOnADeskAndTheSessionIsSent() {
        // orderOnDesk has already waited for an update that names the session code and Espresso,
        // so first finds at least that upload.
        val (_, code) = orderOnDesk()
        // The upload opens the session on the tapped desk with the ordered item.
        val sent = updates().first { code in it }
        // The upload itself is the failure message, so a failure prints the JSON that was sent.
        // The substrings have no spaces after the colons, so they match only compact JSON.
        assertTrue(sent, "\"init\":{\"deskId\":\"desk1\"" in sent && "\"title\":\"Espresso\"" in sent)
    }

    @Test
    fun dailyMenuTileShowsTheAmountLeft() {
        val (menu, _) = menuOnDesk()
        // The backend's daily-menu amounts leave 20 espressos, shown on the espresso's tile.
        fun amount() = menuRow(menu, "Espresso")?.findViewById<View>(R.id.layout_item_amount)?.takeIf { it.isShown }?.findViewById<TextView>(R.id.amount)
        // takeIf gives null while the amount layout is hidden, so the wait ends only when the
        // amount is visible on the tile.
        idleUntil({ "the amount is shown, requests ${backend.requests}" }) { amount() != null }
        assertEquals("20", amount()!!.text.toString())

        // The backend has the menu reloaded; the reloaded tile still shows the amount.
        val reload = backend.pushMessage("menu")
        PushyManager.onEvent(app, "newMessages")
        idleUntil({ "menu reloaded, requests ${backend.requests}" }) { reload in backend.confirmedMessages }
        // Confirmation may come before the menu is rebuilt. The wait ends early if the tile shows
        // no amount, and otherwise after three seconds of wall-clock time. For example,
        // confirmation at t ms stops the wait by t + 3000 ms.
        val settled = System.currentTimeMillis() + 3000
        idleUntil("the reloaded menu is shown") { amount() == null || System.currentTimeMillis() > settled }
        // The safe calls let a tile with no amount give null, which fails against "20" instead of
        // throwing.
        assertEquals("20", amount()?.text?.toString())
    }

    @Test
    fun personCountOfThreeIsKeyedInWhenADeskIsTaken() {
        // A place that requires the number of persons; the backend tells the till to load its settings.
        backend.stop()
        // Only requireNumberOfPersons is changed. This backend does not get the printer entries
        // that standIn() adds, so its printers stay empty.
        backend = BackendStandIn(File(DATA).readText().replace("\"requireNumberOfPersons\": false", "\"requireNumberOfPersons\": true")).start().startTls()
        // The message is queued before login. tapDesk's ready check holds the tap until the device
        // config reports the requirement, so the desk is tapped only after the settings are
        // loaded.
        backend.pushMessage("refreshPlaceSettings")
        val desks = tapDesk { app.repProvider.deviceConfig.isRequiredNumberOfPersons() }.childFragmentManager.fragments.filterIsInstance<DesksFragment>().single()

        // Tapping the desk asks for the person count; the waiter keys in 3 and confirms.
        fun dialog() = desks.childFragmentManager.findFragmentByTag(PersonCountDialogFragment.DIALOG_TAG) as? DialogFragment
        // The dialog is a child of DesksFragment, and dialogView returns non-null only while it is
        // showing.
        idleUntil("person count asked") { dialogView(dialog()) != null }
        val content = dialogView(dialog())!!
        content.findViewById<View>(R.id.calc03).performClick()
        assertEquals("3", content.findViewById<TextView>(R.id.calc_value).text.toString())
        // OK is found by its label among the dialog's buttons; single fails if no button matches
        // or more than one does.
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(android.R.string.ok) }.performClick()
        // Both the desk and the note's person count must match, so a session that is already
        // active on another desk does not end the wait.
        idleUntil({ "a session for 3 persons: ${app.repProvider.activePSC.getActivePSCValue()?.paymentSession?.note?.personCount}" }) {
            app.repProvider.activePSC.getActivePSCValue()?.let { it.deskId == "desk1" && it.paymentSession.note.personCount == 3 } == true
        }
    }

    @Test
    fun tappedSessionItemOpensItsDetailAndAnotherPieceIsOrdered() {
        val (sale, code) = orderOnDesk()
        // sentBefore includes orderOnDesk's upload, so the failure message below lists only what
        // was sent after the detail was used.
        val payment = payment(sale)
        val sentBefore = updates().size

        // The session's accepted item is listed; the waiter taps it and gets its detail.
        val accepted = payment.requireView().findViewById<RecyclerView>(R.id.accepted_items)
        // orderOnDesk already waited for Espresso to be kept, so position 0 is that accepted item
        // once the list has laid it out.
        idleUntil({ "accepted item listed: ${accepted.childCount}" }) { accepted.findViewHolderForAdapterPosition(0) != null }
        accepted.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        fun detail() = payment.childFragmentManager.findFragmentByTag(PaymentItemDetailDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("item detail shown") { dialogView(detail()) != null }

        // Plus raises the count to 2; confirm orders the added piece, and closing the menu sends it.
        val content = dialogView(detail())!!
        // The dialog's content may be inflated after its window shows, so its buttons are looked
        // up only once they exist.
        idleUntil("count shown") { content.findViewById<View>(R.id.button_plus) != null }
        content.findViewById<View>(R.id.button_plus).performClick()
        content.findViewById<View>(R.id.buttonConfirm).performClick()
        // After confirm, the extra piece waits as one ordering item while the first Espresso stays
        // accepted.
        idleUntil({ "a piece ordered: ${app.repProvider.activePSC.getOrderingItemsValue()}" }) {
            app.repProvider.activePSC.getOrderingItemsValue().size == 1
        }
        val menu = sale.childFragmentManager.findFragmentByTag(SaleFragment.FRAGMENT_TAG_MENU) as MenuFragment
        menu.requireView().findViewById<View>(R.id.contextual_menu_ok_button).performClick()
        fun kept() = app.dataService.paymentContainer.getPSC(code)?.paymentSession
        idleUntil({ "2 kept: ${kept()?.acceptedItems?.values?.map { it.quantity }}, sent ${updates().drop(sentBefore)}" }) {
            // The quantities are summed over all accepted items: 1 kept plus 1 added gives 2,
            // whether the backend merges them into one item or keeps two.
            kept()?.acceptedItems?.values?.sumOf { it.quantity }?.toInt() == 2
        }
    }

    @Test
    fun additionRowMadeBeforeEditingIsLockedIsLockedWhenBoundAgain() {
        // The adapter is built with no screen. The second lambda throws, so the test fails if
        // binding ever needs a content row.
        val adapter = PaymentItemDetailContentWithAdditionsAdapter({ null }, { error("no content row here") })
        adapter.items = listOf(AdditionCategoryWithAdditions(AdditionCategory("c1", "Extras", null, null, true, 0),
            listOf(Addition("a1", "p:milk", "c1", "Milk", BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ZERO, 1, null, null, null, "pcs", 0))))
        // The themed FrameLayout parent lets the row inflate with the app's style attributes.
        val row = adapter.createViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.MainTheme)), AdditionViewHolder.TYPE_ITEM)
        // The row is created while the adapter is enabled and disabled only before binding, so the
        // check shows that bindViewHolder applies the locked state to an existing row.
        adapter.isEnabled = false
        adapter.bindViewHolder(row, 2)
        assertFalse(row.itemView.findViewById<View>(R.id.quantityPicker).isEnabled)
    }

    @Test
    fun cashPaidWithChangeOnTheCashReturnCalculator() {
        val (sale, code) = orderOnDesk()
        val sentBefore = updates().size

        // Pay all, then a long press on cash opens the cash-return calculator.
        val checkout = payAll(sale)
        // A long press opens the calculator; TableBillPrintTest shows a plain click on method1
        // paying straight away.
        checkout.requireView().findViewById<Button>(R.id.method1).performLongClick()
        fun calculator() = checkout.childFragmentManager.findFragmentByTag(CheckoutCalculatorDialogBase.TAG) as? DialogFragment
        idleUntil("cash return calculator shown") { dialogView(calculator()) != null }

        // The waiter keys in 1, 0, 0: 100 paid for 45, 55 to return; confirm pays the session.
        val content = dialogView(calculator())!!
        // Each key appends a digit, so 1, 0, 0 reads 100, which the next line checks.
        listOf(R.id.calc_num_1, R.id.calc_num_0, R.id.calc_num_0).forEach { content.findViewById<View>(it).performClick() }
        assertEquals("100", content.findViewById<TextView>(R.id.paid_price).text.toString())
        // The containment check accepts any formatting around 55, such as decimals or a currency
        // sign. The full text is the failure message.
        assertTrue(content.findViewById<TextView>(R.id.return_price).text.toString(), "55" in content.findViewById<TextView>(R.id.return_price).text)
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm_payment) }.performClick()
        // An upload of this session carrying a bill, made after sentBefore, is taken as proof that
        // the session was paid.
        uploadedBill(code, sentBefore)
    }

    /** Taps the session's header on the sale screen and returns the session detail dialog's window. */
    private fun openSessionDetail(sale: SaleFragment): View {
        // The header is personProfile. The detail dialog is registered with the sale fragment's
        // parent manager, not its child manager.
        payment(sale).requireView().findViewById<View>(R.id.personProfile).performClick()
        fun detail() = sale.parentFragmentManager.findFragmentByTag(PaymentDetailDialogFragment.DIALOG_TAG) as? DialogFragment
        idleUntil("session detail shown") { dialogView(detail()) != null }
        return dialogView(detail())!!
    }

    @Test
    fun sessionMovedToAnotherDeskFromItsDetail() {
        val (sale, code) = orderOnDesk()
        val sentBefore = updates().size

        // In the session's detail the waiter changes its desk and picks the other table.
        openSessionDetail(sale).findViewById<View>(R.id.change_payment_desk).performClick()
        // The desk picker belongs to whichever fragment opened it, so each fragment's child
        // manager is searched for the setDeskDialog tag.
        fun picker() = sale.parentFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("setDeskDialog") } as? DialogFragment
        idleUntil({ "desk picker shown: ${sale.parentFragmentManager.fragments.map { it to it.childFragmentManager.fragments }}" }) { dialogView(picker()) != null }
        val desks = dialogView(picker())!!.findViewById<RecyclerView>(R.id.desks)
        idleUntil("other desk listed") { desks.findViewHolderForAdapterPosition(0) != null }
        desks.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The session now sits on desk2 and the move is sent.
        idleUntil({ "moved: ${updates().drop(sentBefore)}" }) {
            // The local container must be on desk2, and an upload sent after sentBefore must name
            // both the code and desk2.
            app.dataService.paymentContainer.getPSC(code)?.deskId == "desk2" && updates().drop(sentBefore).any { code in it && "desk2" in it }
        }
    }

    @Test
    fun itemMovedToANewSessionOnAnotherDesk() {
        val (sale, code) = orderOnDesk()

        // In the session's detail the waiter moves items: a tap on the accepted item moves one piece.
        openSessionDetail(sale).findViewById<View>(R.id.move_payment_item).performClick()
        fun detail() = sale.parentFragmentManager.findFragmentByTag(PaymentDetailDialogFragment.DIALOG_TAG)
        // The move dialog is nested in the detail dialog's child manager, so it is found only
        // while the detail dialog exists.
        fun move() = detail()?.childFragmentManager?.findFragmentByTag(MovePaymentItemDialogFragment.TAG) as? DialogFragment
        idleUntil("move dialog shown") { dialogView(move()) != null }
        val content = dialogView(move())!!
        val list = content.findViewById<ListView>(R.id.payment_item_list_view)
        // The wait needs at least two rows because the tap goes to the second row's source count.
        idleUntil("item listed") { list.childCount > 1 }
        list.getChildAt(1).findViewById<View>(R.id.source_count_text_view).performClick()

        // "New" asks for the desk of the new session; the waiter picks table T2.
        val newPs = content.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.new_ps) }
        // The wait lets New become enabled once a piece has been picked.
        idleUntil("new session enabled") { newPs.isEnabled }
        newPs.performClick()
        // The desk chooser is nested one level further, in the move dialog's child manager, under
        // a literal tag.
        fun target() = move()?.childFragmentManager?.findFragmentByTag("MoveToPSCDialogFragment") as? DialogFragment
        idleUntil("desks to move to shown") { dialogView(target()) != null }
        val desks = dialogView(target())!!.findViewById<RecyclerView>(R.id.recycler_content)
        idleUntil("desk listed") { desks.childCount > 1 }
        desks.getChildAt(1).performClick()
        // The failure message lists every container's desk and quantities, which shows where the
        // piece went.
        idleUntil({ "moved: ${app.dataService.paymentContainer.containers.map { it.deskId to it.paymentSession.acceptedItems.values.map { i -> i.quantity } }}" }) {
            // Success needs a different session code on desk2 holding accepted items; the original
            // session is not checked.
            app.dataService.paymentContainer.containers.any { it.paymentSessionCode != code && it.deskId == "desk2" && it.paymentSession.acceptedItems.isNotEmpty() }
        }
    }

    @Test
    fun billHeaderKeepsTheDeskNameWhenPaying() {
        val (sale, _) = orderOnDesk()
        val payment = payment(sale)
        val name = payment.requireView().findViewById<View>(R.id.personProfile).findViewById<TextView>(R.id.personName)
        // The header must first read T1, so the check after the mode change compares the same
        // text.
        idleUntil({ "header names the desk: '${name.text}'" }) { name.text.toString() == "T1" }

        // Pay puts the bill into paying mode; its header still names the desk.
        payment.requireView().findViewById<View>(R.id.contextual_pay_button).performClick()
        // The wait reads the mode from the app state, so the header is checked again only after
        // the switch to paying has taken effect.
        idleUntil("paying mode") { app.repProvider.appState.currentSaleMode.value == SubSaleFragment.SaleMode.PAYING }
        idleUntil({ "header names the desk when paying: '${name.text}'" }) { name.text.toString() == "T1" }
    }
}
