/*
 * Ignores the bill entirely and always returns a single command that prints a service record on
 * the Posnet printer.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;

import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;

public class ServiceReportTemplate extends Template {
    public ServiceReportTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public PosnetData[] getData(PrintableBill bill) {
        return new PosnetData[]{PosnetData.createPrintServiceRecordCommand()};
    }
}
