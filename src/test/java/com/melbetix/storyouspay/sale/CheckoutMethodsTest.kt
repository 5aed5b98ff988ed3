/*
 * Checks the hotel-room payment method at checkout. The backend is rebuilt with a cashless and a
 * hotel method, and the test pays with the hotel one. It waits for the room dialog's list to hold
 * two rooms, picks the second and confirms. It then reads the items the backend received for that
 * room's account.
 */
package com.melbetix.storyouspay.sale

import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.melbetix.storyouspay.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Checkout to a hotel room, a payment method of the place beside cash and the cashless card (see [TableSaleScreen]). */
class CheckoutMethodsTest : TableSaleScreen() {
    /**
     * The backend is stopped and started again with both methods before the test runs.
     */
    init {
        backend.stop()
        backend = standIn { it.withPaymentMethods("cashless" to "Cashless", "moveToHotel" to "Hotel") }
    }

    @Test
    fun hotelRoomsAreListedAndTheSessionMovesToTheRoomPicked() {
        val (checkout, _) = payWith("moveToHotel")
        fun rooms() = checkout.childFragmentManager.findFragmentByTag("moveToRoomDialogFragment") as? DialogFragment
        // Waits for two rooms from the backend; while the dialog or adapter is missing, the count
        // reads as 0.
        idleUntil({ "the rooms are listed, requests ${backend.requests}" }) {
            (dialogView(rooms())?.findViewById<RecyclerView>(R.id.list_hotel_rooms)?.adapter?.itemCount ?: 0) == 2
        }
        val list = dialogView(rooms())!!.findViewById<RecyclerView>(R.id.list_hotel_rooms)
        // The adapter can report both rooms before their row views are laid out, so the test also
        // waits for position 1's holder.
        idleUntil("the rooms are shown") { list.findViewHolderForAdapterPosition(1) != null }
        val room = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Room 102 - Meyer", room.findViewById<TextView>(R.id.list_item_title).text.toString())
        room.performClick()
        dialogView(rooms())!!.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm) }.performClick()
        // The room at position 1 uploads to account ha2; `single()` requires exactly one upload
        // there.
        idleUntil({ "the items reach the room, requests ${backend.requests}" }) { backend.uploads["POST /hotels/p1/accounts/ha2/addItems"] != null }
        val sent = JsonParser.parseString(backend.uploads["POST /hotels/p1/accounts/ha2/addItems"]!!.single()).asJsonObject
        assertEquals("Espresso", sent.getAsJsonArray("items")[0].asJsonObject.get("name").asString)
    }
}
