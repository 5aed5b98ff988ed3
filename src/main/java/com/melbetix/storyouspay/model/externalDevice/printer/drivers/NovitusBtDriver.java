/*
 * Describes a Novitus printer reached over Bluetooth at a stored address. It gives the print
 * pipeline a Novitus writer, a Novitus command generator and a fixed list of five functions. Each
 * method that needs a connection builds its own NovitusBT from mAddress, so no connection object
 * is kept between calls. Status checks hand PrinterStatus a supplier that makes a new NovitusBT
 * when it is called, along with the address and a FALSE flag. Single commands go through
 * NovitusSingleCommandSender using the wrapper from getNovitusConnection.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import android.content.Context;

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusSingleCommandSender;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.NovitusStatusGetter;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusBT;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.printCommands.CommandGenerator;
import com.melbetix.storyouspay.print.printCommands.NovitusCommandGenerator;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.print.writers.NovitusPrintWriter;
import com.melbetix.storyouspay.print.writers.PrintWriter;

public class NovitusBtDriver extends BTPrinterDriver implements NovitusDriverConnectorInterface {

    /**
     * Device address given to every NovitusBT this driver creates; it is not checked for null in
     * this class.
     */
    protected String mAddress;

    /**
     * Only the paper width goes to the superclass; the address is kept here.
     */
    public NovitusBtDriver(int paperWidth, String mAddress) {
        super(paperWidth);
        this.mAddress = mAddress;
    }

    @Override
    public Novitus getNovitusConnection() {
        // Returns a new Novitus wrapper on each call, so no two callers share a connection object.
        return new Novitus(new NovitusBT(mAddress));
    }

    @Override
    public PrinterStatus startStatusRequest(Context context, PrinterStatus emmiter, PrinterStatus.PrinterStatusListener listener) {
        // The lambda delays creating the NovitusBT until the status getter calls it. The address
        // and FALSE are passed on to getPrinterStatus, where the LAN driver passes TRUE instead.
        return emmiter.getPrinterStatus(new NovitusStatusGetter(() -> new NovitusBT(mAddress)), listener, mAddress, Boolean.FALSE);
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
    public int[] getFunctions() {
        return new int[]{
                PrinterDriver.FUNCTION_TEST_PRINT,
                PrinterDriver.FUNCTION_FAILED_PRINTS,
                PrinterDriver.FUNCTION_FISCAL_CLOSE,
                PrinterDriver.FUNCTION_SHIFT_CLOSE,
                FUNCTION_SETTINGS_HEADER
        };
    }

    @Override
    public void sendSingleCommand(Context context, PrintCommand command, PrintCommand.ResultListener listener) {
        // There is no try/catch here, so an exception thrown while building the connection or
        // starting execute reaches the caller rather than the listener.
        new NovitusSingleCommandSender(listener).execute (command, getNovitusConnection());
    }
}
