package com.melbetix.storyouspay.sale

import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.fragments.dialogs.nonmodel.DiscountCalculatorDialog
import com.melbetix.storyouspay.views.DiscountSpinner
import org.junit.Assert.assertTrue
import org.junit.Test

/** A bill discount the waiter types on the discount calculator's keys at checkout. */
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
        idleUntil({ "bill uploaded: ${updates().drop(sentBefore)}" }) {
            updates().drop(sentBefore).any { code in it && "\"bill\"" in it }
        }
        // 16 % of the espresso's 45.
        val bill = updates().drop(sentBefore).first { code in it && "\"bill\"" in it }
        assertTrue(bill, "\"discount\":7.2," in bill)
    }
}
