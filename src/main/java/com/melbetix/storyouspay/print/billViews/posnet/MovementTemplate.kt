/*
 * Rejects movement bills on Posnet printers. getData never returns data and throws
 * IllegalStateException for every bill.
 */
package com.melbetix.storyouspay.print.billViews.posnet

import android.content.Context

import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.print.printCommands.PosnetData

/**
 * Movements cannot be printed to Posnet
 */
class MovementTemplate(context: Context, templateFacade: TemplateFacade) : BillTemplate(context, templateFacade) {
    /**
     * Callers asking for Posnet data for a movement get this exception instead of an array, so
     * they must handle the failure.
     */
    override fun getData(bill: PrintableBill): Array<PosnetData> {
        throw IllegalStateException("Posnet cannot print movements".toString())
    }
}
