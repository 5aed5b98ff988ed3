/*
 * Drives a fiscal printer over the JavaPOS FiscalPrinter interface, at a LAN address given as a
 * string. The address is kept in mAddress and handed to the status getter, the print writer and
 * the invoice-number lookup, each of which reaches the printer on its own. Commands come from
 * FiscalCommandGenerator.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import android.content.Context;

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.externalDevice.printer.FiscalPrinterConnector;
import com.melbetix.storyouspay.model.externalDevice.printer.InvoiceNumberUtils;
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus;
import com.melbetix.storyouspay.model.externalDevice.printer.UPOSEpsonStatusGetter;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.CommandGenerator;
import com.melbetix.storyouspay.print.printCommands.FiscalCommandGenerator;
import com.melbetix.storyouspay.print.writers.PrintWriter;
import com.melbetix.storyouspay.print.writers.UPOSEpsonPrintWriter;

import jpos.FiscalPrinter;

/**
 * Class for printers supporting UPOS protocol
 */
public class UPOSEpsonLanDriver extends LanPrinterDriver {

    //TODO paper width
    String mAddress;

    public UPOSEpsonLanDriver(String ip) {
        super(TemplateFacade.PAPER_2_INCH);
        // The address is stored exactly as given, with no check made here.
        mAddress = ip;
    }

    @Override
    public int[] getFunctions() {
        // Offers only test print, failed prints, fiscal close, shift close and header settings;
        // the VAT, monthly report and clock functions are absent.
        return new int[]{
                PrinterDriver.FUNCTION_TEST_PRINT,
                PrinterDriver.FUNCTION_FAILED_PRINTS,
                PrinterDriver.FUNCTION_FISCAL_CLOSE,
                PrinterDriver.FUNCTION_SHIFT_CLOSE,
                FUNCTION_SETTINGS_HEADER
        };
    }

    @Override
    public PrinterStatus startStatusRequest(Context context, PrinterStatus emmiter, PrinterStatus.PrinterStatusListener listener) {
        return emmiter.getPrinterStatus(new UPOSEpsonStatusGetter(mAddress), listener);
    }

    @Override
    public PrintWriter getPrintWriter(Context context, PrintTask task, DevicePrinter devPrinter) {
        return new UPOSEpsonPrintWriter(context, task, devPrinter, mAddress);
    }

    @Override
    public CommandGenerator getCommandGenerator() {
        return new FiscalCommandGenerator();
    }

    @Override
    public String getInvoiceNumber() {
        // Runs synchronously. It opens a connection for this call alone, reads the number through
        // InvoiceNumberUtils, then disconnects before returning, so the caller blocks for the
        // whole exchange.
        FiscalPrinter fiscalPrinter = FiscalPrinterConnector.connect(mAddress, new FiscalPrinterConnector.PrinterListener());
        String invoiceNum = InvoiceNumberUtils.getEpsonInvoiceNumber(fiscalPrinter);
        FiscalPrinterConnector.disconnect(fiscalPrinter);
        return invoiceNum;
    }
}
