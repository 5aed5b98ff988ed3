/*
 * Prints a list of text lines with the Daldenor offline overview template: print builds a
 * PrintTask from that template and the lines, then hands it to the bill container of the data
 * service.
 */
package com.melbetix.storyouspay.features.daldenor

import android.content.Context
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.print.AdditionalPrintData
import com.melbetix.storyouspay.print.PrintTask
import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.billViews.TemplateFacade
import com.melbetix.storyouspay.services.PrintService
import com.melbetix.storyouspay.services.messages.PrintRequest

object DaldenorOfflineOverviewPrint {
    fun print(context: Context, documents: List<String>): Result<Unit> {
        // Any exception from building or submitting the task comes back as a failed Result instead
        // of being thrown.
        return runCatching {
            context.getDataService().billContainer.printTask(createPrintTask(context, documents), null)
        }
    }

    private fun createPrintTask(context: Context, lines: List<String>): PrintTask {
        val template = TemplateFacade.getTemplateByType(TemplateFacade.TEMPLATE_DALDENOR_OFFLINE_OVERVIEW, context)
        val data = PrintableBill()
        // The lines go in the eighth constructor argument, and every other argument is null.
        data.data = AdditionalPrintData(null, null, null, null, null, null, null, lines, null)

        return PrintTask(template, data).also {
            it.request = PrintRequest(PrintService.ToDo.PRINT_TASK)
        }
    }
}
