/*
 * Builds command objects for a fiscal receipt printer. Each static factory creates a UPOSData
 * tagged with one UPOSCode and passes the arguments that command needs to the inherited setData.
 * Several factories, including the drawer, display, invoice and footer commands, go through
 * createDirectIOCommand, which stores a numeric command, an int array and an object under
 * CALL_DIRECT_IO. Prices and quantities are first turned into scaled integers by the two normalize
 * helpers. The constructor is private, so these factories are the only way to get an instance.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.model.Price;

import java.math.BigDecimal;

import pl.com.landetia.jpos.utils.JposInvoiceInfo;

public class UPOSData extends PrintData<UPOSData, UPOSData.UPOSCode, UPOSData> {

    public static final int LINE_CHARS_COUNT = 38;

    public static UPOSData createOpenDrawer() {
        return createDirectIOCommand(0x6, new int[]{0x01}, null);
    }

    public static UPOSData createSetDisplayText(int line, String text) {
        return createDirectIOCommand(0x02, new int[]{line}, text);
    }

    public static UPOSData createInvoiceCommand(JposInvoiceInfo invoiceInfo) {
        return createDirectIOCommand(0x1c, null, invoiceInfo);
    }

    public static UPOSData createSetFiscalReceiptTypeCommand(int fiscalReceiptType) {
        return new UPOSData(UPOSCode.SET_FISCAL_RECEIPT_TYPE).setData(fiscalReceiptType);
    }

    /**
     * Either the int array or the object may be null: the drawer factory passes no object and the
     * invoice factory passes no array.
     */
    public static UPOSData createDirectIOCommand(int cmd, int[] data, Object obj) {
        return new UPOSData(UPOSCode.CALL_DIRECT_IO).setData(cmd, data, obj);
    }

    /**
     * adds a footer line
     *
     * @param cmd  - format flags of the line
     * @param data - text to be printed
     */
    public static UPOSData createAddFooterLineCommand(int[] cmd, String data) {
        // Every footer line uses direct I/O command 0x07, with the format flags carried as the int
        // array and the text as the object.
        return createDirectIOCommand(0x07, cmd, data);
    }

    public static UPOSData createAddFooterLineFreeText(String text) {
        return createAddFooterLineFreeText(text, Align.Left, Size.Normal);
    }

    /**
     * The flags are packed into the text itself: text, newline, align flag, newline, size flag.
     * For example "Total" centred and wide becomes "Total\nC\n2", sent with format flag 0x68.
     */
    public static UPOSData createAddFooterLineFreeText(String text, Align align, Size size) {
        StringBuilder sb = new StringBuilder(text);
        sb.append('\n');
        sb.append(align.getFlag());
        sb.append('\n');
        sb.append(size.getFlag());
        return createAddFooterLineCommand(new int[]{0x68}, sb.toString());
    }

    /**
     * adds a footer line with the bill identifier
     *
     * @param data - bill identifier
     */
    public static UPOSData createAddFooterLineBillIdentifier(String data) {
        return createAddFooterLineCommand(new int[]{0x52}, data);
    }

    public static UPOSData createFiscalReceiptCommand() {
        // Both the open and close flags default to false.
        return createFiscalReceiptCommand(false, false);
    }

    private static UPOSData createFiscalReceiptCommand(boolean open, boolean close) {
        return new UPOSData(UPOSCode.PRINT_FISCAL_RECEIPT).setData(open, close);
    }

    public static UPOSData createFiscalItemCommand(String description, Price price,
                                                   double quantity,
                                                   int vatInfo, Price unitPrice, String unitName) {
        return new UPOSData(UPOSCode.PRINT_FISCAL_ITEM).setData(description, normalize(price), normalize(quantity), vatInfo, normalize(unitPrice), unitName);
    }

    public static UPOSData createFiscalTotalCommand(Price totalPrice, Price paidPrice, String reason) {
        return new UPOSData(UPOSCode.PRINT_FISCAL_TOTAL).setData(normalize(totalPrice), normalize(paidPrice), reason);
    }

    public static UPOSData createDiscountCommand(String name, Price discount) {
        return new UPOSData(UPOSCode.PRINT_FISCAL_DISCOUNT).setData(name, normalize(discount));
    }


    public static UPOSData createFixedBlockCommand() {
        // Defaults to station 0x02 and document type 0x00.
        return createFixedBlockCommand(0x02, 0x00);
    }

    public static UPOSData createFixedBlockCommand(int station, int documentType) {
        return new UPOSData(UPOSCode.PRINT_FIXED_BLOCK).setData(station, documentType);
    }

    public static UPOSData createFixedItemCommand(int documentType, int operationType, String text) {
        return createFixedItemCommand(documentType, operationType, text, null);
    }

    public static UPOSData createFixedItemCommand(int documentType, int operationType, String text, String rightRightsidePart) {
        // The line width is 24 characters only when the document type is 'P' and the operation
        // type is 34; otherwise it is 48.
        int charsLimit = documentType == 'P' && operationType == 34 ? 24 : 48;
        // When the right-hand part would overflow, the text is cut so the result is exactly the
        // limit. With limit 48, 50 characters of text and "12.00", the first 40 characters are
        // kept, then "...", then "12.00".
        if (rightRightsidePart != null && text.length() + rightRightsidePart.length() > charsLimit) {
            text = text.substring(0, charsLimit - rightRightsidePart.length() - 3) + "..." + rightRightsidePart;

        } else {
            // When the parts fit, they are joined directly, and a null right-hand part adds
            // nothing.
            text = text + (rightRightsidePart == null ? "" : rightRightsidePart);
        }
        return new UPOSData(UPOSCode.PRINT_FIXED_ITEM).setData(documentType, operationType, text);
    }


    public static UPOSData createHeaderLineCommand(int line, String text, boolean doubleWidth) {
        return createHeaderLineCommand(line, text, doubleWidth, false);
    }

    public static UPOSData createHeaderLineCommand(int line, String text, boolean doubleWidth, boolean checkDayOpen) {
        return new UPOSData(UPOSCode.SET_HEADER_LINE).setData(line, text, doubleWidth, checkDayOpen);
    }

    public static UPOSData createCashAndCashierCommand(String cashierOperatorID) {
        // The device ID is always fixed to "001".
        return createCashAndCashierCommand("001", cashierOperatorID);
    }

    private static UPOSData createCashAndCashierCommand(String cashierDeviceID, String cashierOperatorID) {
        // A null operator ID is replaced by "---" so the command always carries a value.
        return new UPOSData(UPOSCode.SET_CASHIER).setData(cashierDeviceID, cashierOperatorID == null ? "---" : cashierOperatorID);
    }

    public static UPOSData createCloseFiscalDayCommand() {
        return new UPOSData(UPOSCode.CLOSE_FISCAL_DAY);
    }

    public static UPOSData createResetPrinterCommand() {
        return new UPOSData(UPOSCode.RESET_PRINTER);
    }

    /**
     * Scales the price by 10000, so 12.34 becomes 123400. longValue drops any fractional digits
     * left after scaling.
     */
    private static long normalize(Price price) {
        BigDecimal originValue = price.getOriginValue();
        final BigDecimal hundred = BigDecimal.TEN.multiply(BigDecimal.TEN);
        return originValue.multiply(hundred).multiply(hundred).longValue();
    }

    private UPOSData(UPOSCode uposCode) {
        super(uposCode);
    }

    /**
     * Scales the quantity by 1000, so 1.5 becomes 1500. BigDecimal.valueOf goes through the
     * double's decimal string, so 0.1 becomes exactly 100. intValue truncates anything finer.
     */
    private static int normalize(double quantity) {
        return BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(1000)).intValue();
    }

    /**
     * The paired flag is true only for PRINT_FISCAL_RECEIPT and PRINT_FIXED_BLOCK; every other
     * code uses the no-argument constructor, which sets it to false.
     */
    public enum UPOSCode {
        PRINT_FISCAL_RECEIPT(true),
        PRINT_FISCAL_ITEM(),
        PRINT_FISCAL_TOTAL(),
        PRINT_FIXED_BLOCK(true),
        PRINT_FIXED_ITEM(),
        SET_HEADER_LINE(),
        SET_CASHIER(),
        CLOSE_FISCAL_DAY(),
        PRINT_FISCAL_DISCOUNT(),
        RESET_PRINTER(),
        CALL_DIRECT_IO(),
        SET_FISCAL_RECEIPT_TYPE();

        private final boolean paired;

        UPOSCode() {
            this(false);
        }

        UPOSCode(boolean isPaired) {
            this.paired = isPaired;
        }
    }


    /**
     * The flag character is written into footer text by createAddFooterLineFreeText. Right
     * alignment uses 'P', not 'R'.
     */
    public enum Align {
        Left('L'), Right('P'), Center('C');
        private char flag;

        Align(char flag) {
            this.flag = flag;
        }

        public char getFlag() {
            return flag;
        }
    }

    /**
     * Each size is a digit character from '0' to '3', appended after the align flag in free-text
     * footer lines.
     */
    public enum Size {
        Normal('0'), High('1'), Wide('2'), WideAndHigh('3');
        private char flag;

        Size(char flag) {
            this.flag = flag;
        }

        public char getFlag() {
            return flag;
        }
    }
}
