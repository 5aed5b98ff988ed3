/*
 * Base class for ESC/POS printers that write to a local capture buffer instead of a device.
 * Nothing is read, closed or initialised, and finishing a command just flushes. It adds helpers to
 * centre an image on a white page as wide as the paper, and to record alternative text.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.escpos

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Pair

abstract class EscPosBuiltin(model: EscPosValues.Models?, private val paperWidth: Int) : EscPos(model) {

    companion object {
        const val LINE_FEED_SIZE = 60

        const val PAGE_WIDTH_3IN_SMALL : Int = 36
        const val PAGE_WIDTH_2IN_SMALL : Int = 24
        const val PAGE_WIDTH_3IN_LARGE : Int = 18
        const val PAGE_WIDTH_2IN_LARGE : Int= 16
    }

    override fun getCharset(): Pair<Int, String?> {
        return Pair(0, "utf-8")
    }

    override fun finishCommand() {
       // Flushing is the only work done when a command ends.
       super.flush()
    }

    override fun close() {
        //Do nothing
    }

    override fun read(buffer: ByteArray): Int {
        // Reports zero bytes read and leaves the buffer untouched.
        return 0
    }

    override fun initPrinterCommands() {
        //Do nothing
    }

    protected fun centerBitmap(bitmap : Bitmap, width: Int) : Bitmap {

        // This is the height-to-width ratio, not a height. For example, a 400x200 image gives 0.5,
        // so at width 300 the drawn height is 150.
        val height : Float = bitmap.height.toFloat() / bitmap.width.toFloat()


        val pageWidth = paperWidth

        // Falls back to ARGB_8888 when the source has no config.
        val completeBmp = Bitmap.createBitmap(pageWidth, (height * width.toFloat()).toInt(), bitmap.config ?: Bitmap.Config.ARGB_8888)

        val canvas = Canvas(completeBmp)
        val paint = Paint()

        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        // Painting white first keeps the side margins white instead of transparent.
        canvas.drawPaint(paint)

        // The left offset is (paperWidth - width) / 2, for example (384 - 300) / 2 = 42.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, (height * width.toFloat()).toInt(), false)
            , (pageWidth.toFloat() - width.toFloat())/2f, 0f, null)


        return completeBmp
    }

    /**
     * A null altText writes nothing. Otherwise the text and a newline go into the capture buffer
     * as UTF-8 bytes.
     */
    protected fun storePrint(altText : String?){
        if(altText != null){
            outputCaptureBuffer.write(altText.toByteArray())
            outputCaptureBuffer.write("\n".toByteArray())
        }
    }



}
