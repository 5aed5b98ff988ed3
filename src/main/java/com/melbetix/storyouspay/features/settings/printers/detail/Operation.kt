/*
 * Lists three printer test kinds: general printer, character printing, and image printing.
 */
package com.melbetix.storyouspay.features.settings.printers.detail

enum class Operation {
    PrinterTest, CharPrintTest, ImagePrintTest
}
