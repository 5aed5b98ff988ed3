/*
 * Sends commands, text and pictures to the Sunmi device's LCD. Each method runs its call inside
 * service.withService and wraps it in runCatching. Any thrown error goes to service.error with a
 * method-specific message. The InnerLcdCallback results are discarded, so callers never learn
 * whether the LCD showed anything.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.sunmi

import android.graphics.Bitmap

import com.sunmi.peripheral.printer.InnerLcdCallback

class SunmiLcdHelper(private val service: SunmiPrintService) {

    fun controlLcd(flag: Int) {
        service.withService { printerService ->
            kotlin.runCatching {
                printerService.sendLCDCommand(flag)
            }.onFailure {
                service.error(it, "Sunmi printer send LCD command failed")
            }
        }
    }

    fun sendTextToLcd(text: String) {
        service.withService { printerService ->
            kotlin.runCatching {
                // The 16 and true arguments are fixed, so only the text changes between calls.
                printerService.sendLCDFillString(text, 16, true, object : InnerLcdCallback() {
                    override fun onRunResult(show: Boolean) {

                    }
                })
            }.onFailure {
                service.error(it, "Sunmi printer send text to LCD failed")
            }
        }
    }

    /**
     * Shows a fixed three-line layout with a null middle entry. When editing, texts and align must
     * keep the same length.
     */
    fun sendTextsToLcd() {
        service.withService { printerService ->
            val texts = arrayOf("SUNMI", null, "SUNMI")

            // one alignment value per line of text
            val align = intArrayOf(2, 1, 2)
            kotlin.runCatching {
                printerService.sendLCDMultiString(texts, align, object : InnerLcdCallback() {
                    override fun onRunResult(show: Boolean) {

                    }
                })
            }.onFailure {
                service.error(it, "Sunmi printer send texts to LCD failed")
            }
        }
    }

    /**
     * A null pic is passed to the service unchanged, with no check here.
     */
    fun sendPicToLcd(pic: Bitmap?) {
        service.withService { printerService ->
            kotlin.runCatching {
                printerService.sendLCDBitmap(pic, object : InnerLcdCallback() {
                    override fun onRunResult(show: Boolean) {

                    }
                })

            }.onFailure {
                service.error(it, "Sunmi printer send picture to LCD failed")
            }
        }
    }

}
