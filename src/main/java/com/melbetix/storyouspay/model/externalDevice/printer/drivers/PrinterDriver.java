/*
 * Defines the common base for printer drivers. Each driver fixes its icon resource, paper width
 * and connection type at construction, and must supply a status request, a print writer and a
 * command generator. The other methods give defaults that subclasses override when the hardware
 * can do more: only test print and failed prints as functions, no PIN, no discovery, no invoice
 * number, and single commands that fail at once. The paper width also selects the Novitus
 * free-format line length.
 */
package com.melbetix.storyouspay.model.externalDevice.printer.drivers;

import android.content.Context;

import com.melbetix.storyouspay.features.print.printers.model.DevicePrinter;
import com.melbetix.storyouspay.model.externalDevice.printer.PrinterStatus;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.Novitus;
import com.melbetix.storyouspay.print.PrintTask;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.CommandGenerator;
import com.melbetix.storyouspay.print.printCommands.PrintCommand;
import com.melbetix.storyouspay.print.writers.PrintWriter;

/**
 * Abstract generic printer driver
 */
public abstract class PrinterDriver {
    public enum DriverType {
        BLUETOOTH,
        USB,
        LAN,
        BUILTIN
    }

    private final int iconResourceId;
    private final int paperWidth;
    private final DriverType type;

    /**
     * Function ids are int codes that callers look up in the array from getFunctions; the values
     * skip 2 to 6.
     */
    public static final int FUNCTION_TEST_PRINT = 0;
    public static final int FUNCTION_FAILED_PRINTS = 1;

    public static final int FUNCTION_FISCAL_CLOSE = 7;
    public static final int FUNCTION_SHIFT_CLOSE = 12;
    public static final int FUNCTION_VOID_RECEIPT = 13;

    public static final int FUNCTION_SETTINGS_HEADER = 8;
    public static final int FUNCTION_SETTINGS_VATS = 9;
    public static final int FUNCTION_SET_CLOCK = 11;
    public static final int FUNCTION_MONTHLY_REPORT = 10;


    public PrinterDriver(int iconResource, int paperWidth, DriverType type) {
        this.iconResourceId = iconResource;
        this.paperWidth = paperWidth;
        this.type = type;
    }

    public DriverType getType() {
        return type;
    }

    public boolean is2InchPrinter() {
        // Both 2-inch and 1.9-inch widths count as 2-inch here, so a 1.9-inch driver takes the
        // same path as a 2-inch one.
        return getPaperWidth() == TemplateFacade.PAPER_2_INCH || getPaperWidth() == TemplateFacade.PAPER_1_9_INCH;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public int[] getFunctions () {
        return new int[] {FUNCTION_TEST_PRINT, FUNCTION_FAILED_PRINTS};
    }

    public abstract PrinterStatus startStatusRequest(Context context, PrinterStatus emmiter, PrinterStatus.PrinterStatusListener listener);

    public abstract PrintWriter getPrintWriter(Context context, PrintTask task, DevicePrinter devPrinter);

    public abstract CommandGenerator getCommandGenerator();

    public String getDefaultPINcode() {
        return null;
    }

    public boolean supportsDiscovery() {
        return false;
    }

    public boolean supportsFillingMissingHwId() {
        return false;
    }

    public void sendSingleCommand(Context context, PrintCommand command, PrintCommand.ResultListener listener) {
        // This default is for drivers that cannot send one-off commands; the listener hears of the
        // failure synchronously, before this method returns.
        listener.onFailure();
    }

    public int getNovitusFreeFormatLength() {
        // Case labels must be distinct compile-time constants. Any width not listed falls through
        // to 0. For example, PAPER_3_INCH gives FREEFORMAT_LENGTH_LAN.
        switch (paperWidth) {
            case TemplateFacade.PAPER_2_INCH:
                return Novitus.FREEFORMAT_LENGTH_BT;

            case TemplateFacade.PAPER_1_9_INCH:
                return Novitus.FREEFORMAT_LENGTH_INBUILT;

            case TemplateFacade.PAPER_3_INCH:
                return Novitus.FREEFORMAT_LENGTH_LAN;
        }
        return 0;
    }

    public String getInvoiceNumber() {
        // UPOS printers only
        return null;
    }
}
