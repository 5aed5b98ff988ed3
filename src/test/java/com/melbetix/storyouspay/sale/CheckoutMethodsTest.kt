package com.melbetix.storyouspay.sale

import android.content.Context
import android.hardware.input.InputManager
import android.hardware.input.InputManagerGlobal
import android.util.SparseArray
import android.view.InputDevice
import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.features.checkout.CheckoutDialogFragment
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Checkout to a hotel room and with a cashless card, the place's payment methods beside cash (see [TableSaleScreen]). */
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
        payment(sale).requireView().findViewById<Button>(R.id.contextual_pay_all_button).performClick()
        idleUntil("checkout dialog shown") { checkout()?.view != null }
        val index = PayOptions.paymentMethods.indexOfFirst { it.code == method }
        checkout()!!.requireView().findViewById<Button>(listOf(R.id.method1, R.id.method2, R.id.method3)[index]).performClick()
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

    @Test
    fun cashlessCardScannedPaysTheSession() {
        val code = payWith("cashless")
        fun card() = checkout()?.childFragmentManager?.fragments?.firstOrNull { it.javaClass.simpleName == "CashlessPaymentDialogFragment" } as? DialogFragment
        idleUntil("the card is asked for") { dialogView(card()) != null }

        // The card reader types the card's id as an external keyboard, ended with Enter.
        val reader = InputDevice.Builder().setId(7).setName("Card reader").setSources(InputDevice.SOURCE_KEYBOARD).setExternal(true).build()
        shadowOf(app.getSystemService(Context.INPUT_SERVICE) as InputManager).addInputDevice(reader)
        InputDevice.getDevice(7) ?: ReflectionHelpers.getField<SparseArray<InputDevice>>(InputManagerGlobal.getInstance(), "mInputDevices").put(7, reader)
        assertNotNull("the card reader is attached", InputDevice.getDevice(7))
        fun key(action: Int, keyCode: Int) = card()!!.dialog!!.dispatchKeyEvent(KeyEvent(0, 0, action, keyCode, 0, 0, 7, 0))
        "CARD0001".forEach { c ->
            val keyCode = KeyEvent.keyCodeFromString("KEYCODE_$c")
            key(KeyEvent.ACTION_DOWN, keyCode)
            key(KeyEvent.ACTION_UP, keyCode)
        }
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)
        idleUntil({ "the session is paid, requests ${backend.requests}" }) {
            app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state.let { it == null || it == PaymentSession.SESSION_STATE_SESSION_PAID }
        }
        val paid = JsonParser.parseString(backend.uploads["POST /cashless/m1/payments"]!!.single()).asJsonObject
        assertEquals(listOf("CARD0001", "45"), listOf(paid.get("cardId").asString, paid.get("price").asBigDecimal.toPlainString()))
    }
}
