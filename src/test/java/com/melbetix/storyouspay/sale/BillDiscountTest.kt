package com.melbetix.storyouspay.sale

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.DiscountCalculatorDialog
import com.melbetix.storyouspay.views.DiscountSpinner
import org.junit.Assert.assertTrue
import org.junit.Test

/** A bill discount the waiter types on the discount calculator's keys at checkout, or a loyalty customer's benefit. */
class BillDiscountTest : TableSaleScreen() {
    @Test
    fun discountOf16PercentTypedOnTheKeysIsUploaded() {
        val (sale, code) = orderOnDesk()
        val activity = this.activity!!
        val sentBefore = updates().size
        val checkout = payAll(sale)

        // The discount spinner's custom value opens the calculator; the waiter picks % and types 1, 6.
        val discounts = checkout.requireView().findViewById<DiscountSpinner>(R.id.checkoutDiscount).allViews.filterIsInstance<Spinner>().first()
        discounts.setSelection((0 until discounts.count).single { discounts.getItemAtPosition(it) == DiscountSpinner.DISCOUNT_CUSTOM })
        fun calculator() = activity.supportFragmentManager.findFragmentByTag(DiscountCalculatorDialog::class.java.simpleName) as? DialogFragment
        idleUntil("discount calculator shown") { dialogView(calculator()) != null }
        val content = dialogView(calculator())!!
        picture(content, "discount-calculator")
        content.findViewById<Spinner>(R.id.unit_spinner).setSelection(0)
        idleUntil("percent chosen (no comma)") { !content.findViewWithTag<View>("COMMA").isEnabled }
        listOf("1", "6").forEach { content.findViewWithTag<View>(it).performClick() }
        content.allViews.filterIsInstance<Button>().single { it.text == app.getString(android.R.string.ok) }.performClick()

        // Cash pays the discounted bill, which is uploaded with its discount.
        idleUntil("calculator closed") { dialogView(calculator()) == null }
        checkout.requireView().findViewById<Button>(R.id.method1).performClick()
        // 16 % of the espresso's 45.
        val bill = uploadedBill(code, sentBefore)
        assertTrue(bill, "\"discount\":7.2," in bill)
    }

    @Test
    fun loyaltyCustomersTenPercentBenefitIsTakenOffTheBill() {
        backend.stop()
        backend = standIn { it.replace("\"features\": {", "\"features\": { \"loyaltyProgram\": true,") }
        val (sale, code) = orderOnDesk()
        val sentBefore = updates().size
        val checkout = payAll(sale)

        // The loyalty button asks for the customer's number: the waiter types the data file's customer 1001 and ends with Done.
        val loyalty = checkout.requireView().findViewById<View>(R.id.loyaltyProgrammeButton)
        idleUntil("the loyalty button is shown") { loyalty.isShown }
        loyalty.findViewById<View>(R.id.loyalty_customer_image).performClick()
        loyalty.findViewById<EditText>(R.id.loyalty_customer_input_edit).apply { setText("1001") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val name = loyalty.findViewById<TextView>(R.id.loyalty_customer_text_name)
        idleUntil({ "the customer is shown, requests ${backend.requests}" }) { name.isShown && name.text.toString() == "J. Svobodova" }

        // Cash pays the bill with the customer's 10 % off the espresso's 45.
        checkout.requireView().findViewById<Button>(R.id.method1).performClick()
        val bill = uploadedBill(code, sentBefore)
        assertTrue(bill, "\"discount\":4.5," in bill)
    }
}
