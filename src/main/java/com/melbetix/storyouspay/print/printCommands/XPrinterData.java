/*
 * Factories for XPrinter command objects, each an XPrinterCode plus optional data. Raw sequences
 * are stored as one primitive array at index 0, because a single int[] or byte[] is not an
 * Object[] and varargs wraps it. IO_WRITE carries int[] and IO_WRITE_BYTE carries byte[], so the
 * code tells a consumer which array type to cast to.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class XPrinterData extends PrintData<XPrinterData, XPrinterData.XPrinterCode, XPrinterData> {

    public static XPrinterData createCutCommand() {
        XPrinterData printData = new XPrinterData(XPrinterCode.CUT_PAPER);
        // The int array is element 0 of the data, not the data array itself.
        return printData.setData(new int[]{0x1d, 0x56, 0x1});
    }

    public static XPrinterData createKickDrawerCommand() {
        XPrinterData printData = new XPrinterData(XPrinterCode.KICK_DRAWER);
        // Contains -1, which fits an int[]; the consumer decides how it is turned into bytes.
        return printData.setData(new int[]{0x1b, 0x70, 0x00, 0x1e, -1, 0x00});
    }

    public static XPrinterData createInitInternationalCharacter() {
        // Stored under IO_WRITE as a single int[] at index 0.
        return createDirectIOCommand(new int[]{0x1f, 0x1b, 0x1f, 0xfe, 0x01});
    }

    public static XPrinterData createTurnOfTakePaperRequestCommand() {
        return createDirectIOCommand(new int[]{0x1f, 0x1b, 0x1f, 0xbc, 0x13, 0x14, 0x00});
    }

    public static XPrinterData createDirectIOCommand(int[] data) {
        XPrinterData printData = new XPrinterData(XPrinterCode.IO_WRITE);
        return printData.setData(data);
    }

    public static XPrinterData createDirectIOCommandByte(byte[] data) {
        XPrinterData printData = new XPrinterData(XPrinterCode.IO_WRITE_BYTE);
        return printData.setData(data);
    }

    public static XPrinterData createPrintTemplateCommand(TemplateFacade template, PrintableBill printableBill) {
        // The template is at index 0 and the bill at index 1; the consumer renders them at send
        // time.
        return new XPrinterData(XPrinterCode.PRINT_TEMPLATE).setData(template, printableBill);

    }

    public static XPrinterData createFeedLineCommand() {
        // No data is set, so getData() returns an empty array and getData(i) returns null.
        return new XPrinterData(XPrinterCode.FEED_LINE);
    }

    private XPrinterData(XPrinterCode code) {
        super(code);
    }

    public enum XPrinterCode {
        PRINT_TEMPLATE(false),
        IO_WRITE(false),
        IO_WRITE_BYTE(false),
        FEED_LINE(false),
        KICK_DRAWER(false),
        CUT_PAPER(false);
        /**
         * Every constant passes false.
         */
        private final boolean paired;

        XPrinterCode(boolean isPaired) {
            this.paired = isPaired;
        }
    }
}
