/*
 * Runs a list of print commands against a fiscal printer reached at a stored address and reports
 * the outcome as a result code. print connects once, sends each command through processCommand,
 * and always disconnects at the end. processCommand picks a printer call by command code and
 * recurses into child commands for receipts and fixed-output blocks. The static readValue helpers
 * wrap a text command in a directIO integer frame and turn the integer reply back into a string.
 */
package com.melbetix.storyouspay.print.writers;

import androidx.annotation.NonNull;

import com.melbetix.storyouspay.model.externalDevice.printer.FiscalPrinterConnector;
import com.melbetix.storyouspay.print.PrintResult;
import com.melbetix.storyouspay.print.printCommands.UPOSData;
import com.melbetix.storyouspay.utils.MelbetixLog;

import jpos.FiscalPrinter;
import jpos.FiscalPrinterConst;
import jpos.JposException;

/**
 * Prints {@link UPOSData} commands on JPOS fiscal printers.
 */
public class UPOSEpsonPrintWriterOld {
    /**
     * The printer address passed to every connect call and written into error logs.
     */
    private final String mAddress;
    public UPOSEpsonPrintWriterOld(String address) {
        mAddress=address;
    }

    /**
     * Returns 200 for a null list or a full run, 441 when no printer connection is made, and 442
     * when a command throws JposException; in that last case the printer error is cleared before
     * the finally block disconnects.
     */
    protected PrintResult print(UPOSData[] commandList) {
        PrintResult result = new PrintResult(441);
        if (commandList == null) {
            return new PrintResult(200);
        } else {
            FiscalPrinter printer = FiscalPrinterConnector.connect(mAddress, new FiscalPrinterConnector.PrinterListener());

            if (printer != null) {
                result = new PrintResult(442);
                try {
                    for (UPOSData upos : commandList) {
                        processCommand(printer, upos);
                    }
                    result = new PrintResult(200);
                } catch (JposException e) {
                    MelbetixLog.get().error("Fiscal Error " + e.getErrorCode() + " in printing. Address: {}", mAddress, e);
                    FiscalPrinterConnector.clearError(printer);
                } finally {
                    FiscalPrinterConnector.disconnect(printer);
                }


            }
            return result;
        }
    }

    private void processCommand(FiscalPrinter printer, UPOSData command) throws JposException {
        MelbetixLog.get().debug("process command: {}", command);
        // Codes without a case here do nothing and raise no error, so the run goes on to the next
        // command.
        switch (command.code) {
            case PRINT_FISCAL_RECEIPT:
                printFiscalReceipt(printer, command);
                break;
            case PRINT_FISCAL_ITEM:
                printFiscalItem(printer, command);
                break;
            case PRINT_FISCAL_TOTAL:
                printFiscalTotal(printer, command);
                break;
            case PRINT_FIXED_BLOCK:
                printFixedBlock(printer, command);
                break;
            case PRINT_FIXED_ITEM:
                printFixedItem(printer, command);
                break;
            case SET_HEADER_LINE:
                setHeaderLine(printer, command);
                break;
            case SET_CASHIER:
                setCashier(printer, command);
                break;
            case CLOSE_FISCAL_DAY:
                closeFiscalDay(printer, command);
                break;
            case PRINT_FISCAL_DISCOUNT:
                printFiscalDiscount(printer, command);
                break;
            case RESET_PRINTER:
                resetPrinter(printer, command);
                break;
            case CALL_DIRECT_IO:
                callDirectIO(printer, command);
                break;
            case SET_FISCAL_RECEIPT_TYPE:
                setFiscalReceiptType(printer, command);
                break;
        }
    }

    private void setFiscalReceiptType(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.setFiscalReceiptType(command.getData(0, -1));
    }

    private void callDirectIO(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.directIO(
                command.getData(0, -1),
                command.getData(1, null),
                command.getData(2, null));
    }

    private void resetPrinter(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.resetPrinter();
    }

    private void closeFiscalDay(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.printZReport();
    }

    private void setCashier(FiscalPrinter printer, UPOSData command) throws JposException {
        // When the printer lacks POS ID support, only a warning is logged and the command still
        // counts as done.
        if (!printer.getCapSetPOSID()) {
            MelbetixLog.get().warn("Fail to set cashier. Function not available.");
        } else {
            // The printer is reset first, and then the ID is cut to at most 21 characters, so a
            // 25-character ID keeps its first 21.
            printer.resetPrinter();
            String id = command.getData(0, "");
            String name = command.getData(1, "");
            if (id != null && id.length() > 21) {
                id = id.substring(0, 21);
            }
            printer.setPOSID(id, name);
        }
    }

    private void setHeaderLine(FiscalPrinter printer, UPOSData command) throws JposException {
        // Index 3 defaults to true; the header is skipped only when this flag is true and the
        // printer reports an opened day, while false always writes the header.
        final boolean tryIfDayOpen = command.getData(3, true);
        if (!tryIfDayOpen || !printer.getDayOpened()) {
            printer.setHeaderLine(
                    command.getData(0, 0),
                    command.getData(1, ""),
                    command.getData(2, false));
        } else {
            MelbetixLog.get().warn("Fail to set header line. Day is already opened.");
        }
    }

    private void printFixedItem(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.printFixedOutput(
                command.getData(0, 0),
                command.getData(1, 0),
                command.getData(2, ""));
    }

    /**
     * Child commands run between beginFixedOutput and endFixedOutput; if a child throws,
     * endFixedOutput is never reached and the exception goes up to print.
     */
    private void printFixedBlock(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.beginFixedOutput(
                command.getData(0, -1),
                command.getData(1, -1));
        for (UPOSData upos : command.getChildCommands()) {
            processCommand(printer, upos);
        }
        printer.endFixedOutput();
    }

    /**
     * Arguments map to printRecTotal's total, payment and description, with amounts read as longs.
     */
    private void printFiscalTotal(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.printRecTotal(
                command.getData(0, 0L),
                command.getData(1, 0L),
                command.getData(2, ""));
    }

    private void printFiscalDiscount(FiscalPrinter printer, UPOSData command) throws JposException {
        // The adjustment type is fixed to an amount discount; index 0 gives the description and
        // index 1 the amount.
        printer.printRecSubtotalAdjustment(
                FiscalPrinterConst.FPTR_AT_AMOUNT_DISCOUNT,
                command.getData(0, ""),
                command.getData(1, 0L));
    }

    /**
     * Indexes 0 to 5 supply, in order, printRecItem's description, price, quantity, VAT info, unit
     * price and unit name.
     */
    private void printFiscalItem(FiscalPrinter printer, UPOSData command) throws JposException {
        final long priceParam = command.getData(1, 0L);
        final int quantity = command.getData(2, 0);
        printer.printRecItem(command.getData(0, "")
                , priceParam, quantity, command.getData(3, 0), command.getData(4, 0L)
                , command.getData(5, ""));
    }

    /**
     * Index 0 is passed to beginFiscalReceipt and index 1 to endFiscalReceipt; the children are
     * nested in between, and a throw leaves the receipt without its end call.
     */
    private void printFiscalReceipt(FiscalPrinter printer, UPOSData command) throws JposException {
        printer.beginFiscalReceipt(command.getData(0, false));
        for (UPOSData upos : command.getChildCommands()) {
            processCommand(printer, upos);
        }
        printer.endFiscalReceipt(command.getData(1, false));
    }

    /**
     * Sends the framed request with directIO command 20 into a 1024-int reply buffer and decodes
     * whatever text the printer writes into that buffer.
     */
    public static String readValue(FiscalPrinter printer, @NonNull String command, String params) throws JposException {
        int[] response = new int[1024];
        printer.directIO(20, prepareRequestForDirectIO(command, params), response);
        return getResponseFromDirectIO(response);
    }

    private static int[] prepareRequestForDirectIO(@NonNull String command, String data) {
        // Bytes come from the platform default charset, and a null data value adds nothing.
        byte[] directioStringBytes = (command + (data != null ? data : "")).getBytes();
        final int FS = 27;
        // Four slots are added for the two-int header and the two-int trailer, so command "AB"
        // with null data becomes {27, -128, 65, 66, 27, -125}.
        int[] directIOStringIntArray = new int[directioStringBytes.length + 4];
        directIOStringIntArray[0] = FS;
        directIOStringIntArray[1] = -128;
        int i = 2;
        for(int length = directioStringBytes.length + 2; i < length; ++i) {
            // Masking and casting back to byte leaves each value signed, so bytes above 127 are
            // stored as negative ints.
            directIOStringIntArray[i] = (byte) (directioStringBytes[i - 2] & 255);
        }
        directIOStringIntArray[i] = FS;
        directIOStringIntArray[i + 1] = -125;
        return directIOStringIntArray;
    }

    private static String getResponseFromDirectIO(int[] rslt) {
        StringBuilder b = new StringBuilder();

        // Decoding skips the first two slots and never reads the last slot, and the low 8 bits of
        // each value become one char.
        for(int length = rslt.length, i = 2; i < length - 1; ++i) {
            // A zero value ends the text early, so unused buffer space is left out of the result.
            if (rslt[i] == 0) {
                break;
            }

            b.append((char)(rslt[i] & 255));
        }

        return b.toString();
    }


}
