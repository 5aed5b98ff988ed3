/*
 * Renders an offline overview bill as a vertical stack of text blocks and QR images for the
 * printer. init must run before fillLayoutWithData, because it sets up the container that filling
 * writes into. Plain lines are gathered into one text view, and each QR-prefixed line first
 * flushes that pending text and then adds a QR image, so the printed order follows the line order.
 */
package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melbetix.storyouspay.R
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import net.glxn.qrgen.android.QRCode

class DaldenorOfflineOverviewTemplate(context: Context?, templateFacade: TemplateFacade?) : Template(context, templateFacade) {

    companion object {
        const val QR_PREFIX = "qrcode://"
        const val TEXT_SIZE_PX = 20f
    }

    lateinit var layout: LinearLayout

    override fun init(driver: PrinterDriver): View {
        val v = inflate(context, R.layout.bill_msg_inc, this)
        v.layoutParams = LinearLayout.LayoutParams(driver.paperWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The first child of the inflated root is the container that receives every generated
        // view; the casts fail if the layout resource differs.
        layout = (v as LinearLayout).getChildAt(0) as LinearLayout
        layout.layoutParams = LinearLayout.LayoutParams(driver.paperWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clears any children defined in the layout resource so only generated content is printed.
        layout.removeAllViews()
        return v
    }

    override fun fillLayoutWithData(bill: PrintableBill, driver: PrinterDriver): View {
        // The !! throws if the bill carries no overview lines; an empty list produces no views.
        val lines = bill.data.daldenorOfflineOverview!!
        val blockOfText = StringBuilder()

        for (line in lines) {
            if (line.startsWith(QR_PREFIX)) {
                addText(blockOfText, TEXT_SIZE_PX)

                val qrCodeText = line.substring(QR_PREFIX.length)
                addQrCode(qrCodeText)
            } else {
                blockOfText.append(line).append('\n')  //append to block
            }
        }

        // Flushes text that follows the last QR code.
        addText(blockOfText, TEXT_SIZE_PX)

        return this
    }

    private fun addText(blockOfText: StringBuilder, textSizePx: Float) {
        // A blank block, such as between two consecutive QR lines, adds no empty text view.
        if (blockOfText.isBlank()) {
            return
        }

        val textView = AppCompatTextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        // trimEnd drops the newline appended after the last line.
        textView.text = blockOfText.toString().trimEnd()
        layout.addView(textView)
        // Clearing lets the same builder collect the next block.
        blockOfText.clear()
    }

    private fun addQrCode(qrCodeText: String) {
        val qrSize = 250
        val image = AppCompatImageView(context)
        image.layoutParams = LinearLayout.LayoutParams(qrSize, qrSize)
        // The bitmap is generated at the view's 250x250 pixel size, so no scaling occurs.
        image.setImageBitmap(QRCode.from(qrCodeText).withSize(qrSize, qrSize).bitmap())
        layout.addView(image)
    }
}
