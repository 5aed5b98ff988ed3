package com.melbetix.storyouspay.sale

import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.managers.PayOptions
import org.junit.Assert.assertEquals
import org.junit.Test

/** Checkout to a hotel room, a payment method of the place beside cash and the cashless card (see [TableSaleScreen]). */
class CheckoutMethodsTest : TableSaleScreen() {
    init {
        backend.stop()
        backend = standIn {
            it.replace("\"paymentMethods\": [{ \"code\": \"cash\", \"name\": \"Cash\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }",
                "\"paymentMethods\": [{ \"code\": \"cash\", \"name\": \"Cash\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }, " +
                    "{ \"code\": \"cashless\", \"name\": \"Cashless\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }, " +
                    "{ \"code\": \"moveToHotel\", \"name\": \"Hotel\", \"supported\": true, \"choosableFromPos\": true, \"enabled\": true }")
        }
    }

    private fun checkout() = activity?.supportFragmentManager?.findFragmentByTag("CheckoutDialogFragment") as? CheckoutDialogFragment

    /** Orders on a desk, pays all and taps the checkout's button of [method]; returns the session's code. */
    private fun payWith(method: String): String {
        val (sale, code) = orderOnDesk()
        val checkout = payAll(sale)
        val index = PayOptions.paymentMethods.indexOfFirst { it.code == method }
        checkout.requireView().findViewById<Button>(listOf(R.id.method1, R.id.method2, R.id.method3)[index]).performClick()
        return code
    }

    @Test
    fun hotelRoomsAreListedAndTheSessionMovesToTheRoomPicked() {
        payWith("moveToHotel")
        fun rooms() = checkout()?.childFragmentManager?.findFragmentByTag("moveToRoomDialogFragment") as? DialogFragment
        idleUntil({ "the rooms are listed, requests ${backend.requests}" }) {
            (dialogView(rooms())?.findViewById<RecyclerView>(R.id.list_hotel_rooms)?.adapter?.itemCount ?: 0) == 2
        }
        val list = dialogView(rooms())!!.findViewById<RecyclerView>(R.id.list_hotel_rooms)
        idleUntil("the rooms are shown") { list.findViewHolderForAdapterPosition(1) != null }
        val room = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Room 102 - Meyer", room.findViewById<TextView>(R.id.list_item_title).text.toString())
        room.performClick()
        dialogView(rooms())!!.allViews.filterIsInstance<Button>().single { it.text == app.getString(R.string.confirm) }.performClick()
        idleUntil({ "the items reach the room, requests ${backend.requests}" }) { backend.uploads["POST /hotels/p1/accounts/ha2/addItems"] != null }
        val sent = JsonParser.parseString(backend.uploads["POST /hotels/p1/accounts/ha2/addItems"]!!.single()).asJsonObject
        assertEquals("Espresso", sent.getAsJsonArray("items")[0].asJsonObject.get("name").asString)
    }
}
