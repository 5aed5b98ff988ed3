/*
 * Connects the common printer-driver contract to a Novitus printer reached through NovitusInbuilt.
 * The driver uses 1.9-inch paper and is of the BUILTIN type. Status requests, single commands and
 * getNovitusConnection each build a fresh NovitusInbuilt connection instead of holding one. The
 * status getter receives a constructor reference, so it can create its own connections. Print jobs
 * go through NovitusPrintWriter, and commands are built by NovitusCommandGenerator.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusSingleCommandSender;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusStatusGetter;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusInbuilt;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.CommandGenerator;
import com.melbetix.storyouspay.print.printCommands.NovitusCommandGenerator;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.print.writers.NovitusPrintWriter;
import com.melbetix.storyouspay.print.writers.PrintWriter;

public class NovitusBuiltinDriver extends PrinterDriver implements NovitusDriverConnectorInterface {

    public NovitusBuiltinDriver() {
        // PAPER_1_9_INCH makes is2InchPrinter return true and getNovitusFreeFormatLength return
        // Novitus.FREEFORMAT_LENGTH_INBUILT.
        super(R.drawable.usb_ic, TemplateFacade.PAPER_1_9_INCH, DriverType.BUILTIN);
    }

    @Override
    public int[] getFunctions () {
        // Adds fiscal close, shift close, header, VAT, monthly report and clock functions to the
        // two base ones, and leaves out FUNCTION_VOID_RECEIPT.
        return new int[] {
                PrinterDriver.FUNCTION_TEST_PRINT,
                PrinterDriver.FUNCTION_FAILED_PRINTS,
                PrinterDriver.FUNCTION_FISCAL_CLOSE,
                PrinterDriver.FUNCTION_SHIFT_CLOSE,
                FUNCTION_SETTINGS_HEADER,
                FUNCTION_SETTINGS_VATS,
                FUNCTION_MONTHLY_REPORT,
                FUNCTION_SET_CLOCK
        };
    }

    @Override
    public PrinterStatus startStatusRequest(Context context, PrinterStatus emmiter, PrinterStatus.PrinterStatusListener listener) {
        return emmiter.getPrinterStatus(new NovitusStatusGetter(NovitusInbuilt::new), listener);
    }

    @Override
    public PrintWriter getPrintWriter(Context context, PrintTask task, DevicePrinter devPrinter) {
        return new NovitusPrintWriter(context, task, devPrinter);
    }

    @Override
    public CommandGenerator getCommandGenerator() {
        return new NovitusCommandGenerator();
    }

    @Override
    public Novitus getNovitusConnection() {
        // Nothing is cached, so each caller gets and owns a new Novitus instance on a new
        // NovitusInbuilt connection.
        return new Novitus(new NovitusInbuilt());
    }

    @Override
    public void sendSingleCommand(Context context, PrintCommand command, PrintCommand.ResultListener listener) {
        // The catch only sees exceptions thrown on this thread while building the connection or
        // the sender, or inside execute itself, and reports any of them to the listener as a plain
        // failure.
        try {
            new NovitusSingleCommandSender ( listener).execute (command, getNovitusConnection());
        } catch (Exception e) {
            listener.onFailure();
        }
    }

}
