/*
 * Pays a table bill with the cashless method and checks that the card's payment reaches the
 * backend. The test opens checkout with that method, waits for the cashless dialog, then feeds it
 * key events from an external keyboard device carrying the card's id and Enter. It finishes when
 * the session is paid or gone, then reads the backend's single upload and its card data.
 */
package com.melbetix.storyouspay.sale

import android.view.InputDevice
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melbetix.storyouspay.extensions.dataService
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** A table bill paid with a cashless card that the card reader (an external keyboard) reads; the payment reaches the backend. */
class CashlessCardPaymentTest : TableSaleScreen() {
    /**
     * Runs as JUnit builds each test instance, so the backend offers the cashless method before
     * the test method starts.
     */
    init {
        restartBackend { it.withPaymentMethods("cashless" to "Cashless") }
    }

    @Test
    fun cardReadAtTheCashlessDialogPaysTheBill() {
        val (checkout, code) = payWith("cashless")
        fun card() = checkout.childFragmentManager.findFragmentByTag("CashlessPaymentDialogFragment") as? DialogFragment
        idleUntil("the card is asked for") { dialogView(card()) != null }
        picture(dialogView(card())!!, "cashless-dialog")

        // The card reader is an external keyboard (under Robolectric a key event gets its device through its shadow);
        // it types the card's id, ended with Enter.
        val reader = InputDevice.Builder().setId(7).setName("Card reader").setSources(InputDevice.SOURCE_KEYBOARD)
            .setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC).setExternal(true).build()
        // Each key is sent as a press and a release, both from the reader's device id and keyboard
        // source.
        fun type(keyCode: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            val event = KeyEvent(0, 0, it, keyCode, 0, 0, reader.id, 0, 0, InputDevice.SOURCE_KEYBOARD).also { shadowOf(it).setDevice(reader) }
            dialogView(card())!!.dispatchKeyEvent(event)
        }
        "CARD0001".forEach { type(KeyEvent.keyCodeFromString("KEYCODE_$it")) }
        // Enter ends the id, as a card reader does after the characters it has read.
        type(KeyEvent.KEYCODE_ENTER)

        idleUntil({ "the session is paid, requests ${backend.requests}" }) {
            // A null state is accepted as well, which covers both a missing container and a
            // missing session once payment closes it.
            app.dataService.paymentContainer.getPSC(code)?.paymentSession?.state.let { it == null || it == PaymentSession.SESSION_STATE_SESSION_PAID }
        }
        val paid = JsonParser.parseString(backend.uploads["POST /cashless/m1/payments"]!!.single()).asJsonObject
        // Stripping trailing zeros makes a price read as 45.00 compare as "45"; `single()`
        // requires exactly one payment upload.
        assertEquals(listOf("CARD0001", "45"), listOf(paid.get("cardId").asString, paid.get("price").asBigDecimal.stripTrailingZeros().toPlainString()))
        // Reads the backend's private `data` field by reflection to get the first cashless card's
        // balance after the charge.
        val balance = ReflectionHelpers.getField<JsonObject>(backend, "data").getAsJsonArray("cashlessCards")[0].asJsonObject.get("balance")
        assertEquals("455", balance.asBigDecimal.stripTrailingZeros().toPlainString())
    }
}
