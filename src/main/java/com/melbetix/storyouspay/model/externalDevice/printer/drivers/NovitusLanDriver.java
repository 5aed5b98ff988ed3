/*
 * Describes a Novitus printer reached over the network at a stored address. It uses the same
 * Novitus writer, command generator and five functions as the Bluetooth driver.
 * getNovitusConnection rejects a null address with an IllegalStateException. sendSingleCommand
 * calls it without a catch, so that exception reaches its caller. Status checks build NovitusLAN
 * inside a supplier and pass the address and a TRUE flag to PrinterStatus.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import android.content.Context;

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusSingleCommandSender;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusStatusGetter;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusLAN;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.printCommands.CommandGenerator;
import com.melbetix.storyouspay.print.printCommands.NovitusCommandGenerator;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.print.writers.NovitusPrintWriter;
import com.melbetix.storyouspay.print.writers.PrintWriter;

public class NovitusLanDriver extends LanPrinterDriver implements NovitusDriverConnectorInterface {

    /**
     * Network address handed to each NovitusLAN this driver creates.
     */
    protected String mAddress;

    /**
     * Only the paper width goes to the superclass; the address is kept here.
     */
    public NovitusLanDriver(int paperWidth, String mAddress) {
        super(paperWidth);
        this.mAddress = mAddress;
    }

    @Override
    public Novitus getNovitusConnection() {
        // Checked before any NovitusLAN is built, so a null address fails here with a clear
        // message instead of being passed on.
        if (mAddress == null)
            throw new IllegalStateException("Printer address can't be null");
        // Each call builds a new NovitusLAN and wraps it, so callers never share a connection.
        NovitusLAN novitusLAN = new NovitusLAN(mAddress);
        return new Novitus(novitusLAN);
    }

    @Override
    public PrinterStatus startStatusRequest(Context context, PrinterStatus emmiter, PrinterStatus.PrinterStatusListener listener) {
        // The supplier builds NovitusLAN directly and does not go through getNovitusConnection, so
        // the null check above does not run on this path. TRUE takes the place where the Bluetooth
        // driver passes FALSE.
        return emmiter.getPrinterStatus(new NovitusStatusGetter(() -> new NovitusLAN(mAddress)), listener, mAddress, Boolean.TRUE);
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
    public int[] getFunctions () {
        // The same five codes as the Novitus Bluetooth driver.
        return new int[] {
                PrinterDriver.FUNCTION_TEST_PRINT,
                PrinterDriver.FUNCTION_FAILED_PRINTS,
                PrinterDriver.FUNCTION_FISCAL_CLOSE,
                PrinterDriver.FUNCTION_SHIFT_CLOSE,
                FUNCTION_SETTINGS_HEADER
        };
    }

    @Override
    public void sendSingleCommand(Context context, PrintCommand command, PrintCommand.ResultListener listener) {
        // Exceptions from getNovitusConnection, including the null-address one, travel to the
        // caller rather than to the listener.
        new NovitusSingleCommandSender ( listener).execute (command, getNovitusConnection());
    }
}
