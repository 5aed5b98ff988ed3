package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.databinding.BillBonIncBinding
import com.melbetix.storyouspay.extensions.runBlockingOnMain
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.util.Calendar

/**
 * Bitmap layout of a kitchen bon: bon identification, table and time, session title, waiter and
 * date, then the items in large print with their notes. A cancel bon adds the storno mark.
 */
open class BonTemplate(context: Context, templateFacade: TemplateFacade) :
    Template(context, templateFacade) {

    protected lateinit var binding: BillBonIncBinding

    public override fun init(driver: PrinterDriver): View {
        binding = runBlockingOnMain {
            BillBonIncBinding.inflate(LayoutInflater.from(context), this, true)
        }
        return binding.root
    }

    public override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        val calendar = TimestampUtilWrapper.getCalendar()
        setValueVisible(binding.bonIdentification, bill.bonIdentification?.takeIf { it.isNotBlank() }, true)
        binding.bonTable.text = String.format(getString(R.string.table) ?: "%s", bill.tableIdentifier ?: "---")
        binding.bonTime.text = String.format(
            "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
        )
        // delivery bons print their delivery lines instead of the session title
        setValueVisible(
            binding.bonPsTitle,
            bill.paymentSessionTitle?.takeIf { bill.deliveryInfo == null && it.isNotBlank() },
            true
        )
        setValueVisible(binding.bonStorno, if (this is BonCancelTemplate) getString(R.string.storno_short) else null, true)
        setValueVisible(binding.bonWaiterName, bill.waiter?.takeIf { it.isNotBlank() }, true)
        binding.bonDate.text = "${calendar.get(Calendar.DAY_OF_MONTH)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}"
        setValueVisible(binding.personCount, bill.personCount?.takeIf { it > 0 }?.toString(), true)

        binding.bonItems.removeAllViews()
        bill.items.forEach { addItem(it) }

        binding.deliveryItems.removeAllViews()
        bill.deliveryInfo?.infoLines?.forEach { line ->
            binding.deliveryItems.addView(textView(line.text, if (line.size == "large") ITEM_TEXT_SIZE else NOTE_TEXT_SIZE))
        }
        binding.deliveryItems.visibility = if (binding.deliveryItems.childCount > 0) View.VISIBLE else View.GONE
        return this
    }

    private fun addItem(item: PrintableBillItem) {
        if (item.isSeparator) {
            // a separator prints its note, or an empty line
            binding.bonItems.addView(textView(item.note?.takeIf { it.isNotBlank() } ?: "", NOTE_TEXT_SIZE))
            return
        }
        // "signAsQuantity" items print only the sign of the quantity
        val title = if (item.hasAttribute("signAsQuantity")) {
            (if (item.quantity > 0) "+" else "-") + "\u00A0" + item.title
        } else {
            item.formattedCount() + "x\u00A0" + item.title
        }
        binding.bonItems.addView(textView(title, ITEM_TEXT_SIZE))
        item.note?.takeIf { it.isNotBlank() }?.let {
            binding.bonItems.addView(textView("...\"$it\"", NOTE_TEXT_SIZE))
        }
    }

    private fun textView(text: String?, pxSize: Float) = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize)
        setTextColor(binding.bonTable.currentTextColor)
    }

    companion object {
        private const val ITEM_TEXT_SIZE = 32f
        private const val NOTE_TEXT_SIZE = 24f
    }
}
