package com.melbetix.storyouspay.fiscal

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.melbetix.daldenor_ui.dialogs.DaldenorFiscalDialog
import com.melbetix.design.DialogHeader
import com.melbetix.design.TextInputLabelLayout
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.WaiterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.melbetix.daldenor_ui.R as DaldenorR

/** Fiscal data set at the checkout of a Slovak till (a paragon) are on the receipt daldeNor registers. */
class DaldenorFiscalDataTest : SlovakTableSale() {

    @Test
    fun paragonConfirmedAtCheckoutIsOnTheRegisteredReceipt() {
        val (checkout, dialog) = openCheckoutDialog(R.id.setDaldenorFiscalData, "fiscal data can be set", DaldenorFiscalDialog::class)
        val form = dialog()!!.findViewById<View>(DaldenorR.id.fiscal_data_fragment)

        // A paragon: its number, and its date from the date and time pickers.
        form.findViewById<View>(DaldenorR.id.paragonCheckBox).performClick()
        form.findViewById<TextInputLabelLayout>(DaldenorR.id.paragonNumber).editText!!.setText("42")
        form.findViewById<View>(DaldenorR.id.setParagonDate).performClick()
        listOf(DatePickerDialog::class.java, TimePickerDialog::class.java).forEach { picker ->
            idleUntil("${picker.simpleName} shown") { picker.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        confirmAndClose(dialog)

        // Paid in cash: the receipt daldeNor registers is the paragon's.
        payInCashAndAwaitReceipt(checkout) { it.getAttribute("ParagonNumber") == "42" && it.getAttribute("Paragon") == "true" }
    }

    @Test
    fun paragonNumberTooLargeForTheReceiptIsRefused() {
        val (_, dialog) = openCheckoutDialog(R.id.setDaldenorFiscalData, "fiscal data can be set", DaldenorFiscalDialog::class)
        val form = dialog()!!.findViewById<View>(DaldenorR.id.fiscal_data_fragment)

        // 3000000000 does not fit the receipt's paragon number: the field shows its error.
        form.findViewById<View>(DaldenorR.id.paragonCheckBox).performClick()
        val number = form.findViewById<TextInputLabelLayout>(DaldenorR.id.paragonNumber).editText!!
        number.setText("3000000000")
        assertEquals(number.context.getString(DaldenorR.string.required_field), number.error?.toString())
    }

    @Test
    fun screenRecreatedWhileTheFiscalDialogIsShown() {
        openCheckoutDialog(R.id.setDaldenorFiscalData, "fiscal data can be set", DaldenorFiscalDialog::class)

        // The screen is recreated (e.g. rotated) while the dialog is shown; the new screen shows it again.
        activity!!.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<WaiterActivity>().single()
        val dialog = { shownDialog(DaldenorFiscalDialog::class, activity!!.supportFragmentManager.fragments)?.window?.decorView }
        idleUntil("the fiscal dialog is shown on the recreated screen") { dialog() != null }
        // It can still be closed.
        dialog()!!.findViewById<DialogHeader>(DaldenorR.id.header).closeButton.performClick()
        idleUntil("the dialog is closed") { dialog() == null }
    }
}
