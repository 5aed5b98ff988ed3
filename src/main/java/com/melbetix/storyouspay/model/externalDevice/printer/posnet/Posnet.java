package com.melbetix.storyouspay.model.externalDevice.printer.posnet;

import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class Posnet {
    private static final String TAG = "Posnet";
    private static final byte SHARP = (byte) '#';

    static final byte STX = 0x02;
    static final byte TAB = 0x09;
    static final byte ETX = 0x03;

    public static final int MELBETIX_LOGO_INDEX = 1;
    public static final int MERCHANT_LOGO_INDEX = 2;

    private int currentTransactionFiscalValue;
    private int transactionDiscount;
    private PosnetResponseRetriever retriever;

    private int lastSessionCommandsSent;
    private int headerImageID = MERCHANT_LOGO_INDEX;
    private int footerImageID = MELBETIX_LOGO_INDEX;

    Posnet() {
        retriever = new PosnetResponseRetriever(this);
    }

    /**
     * Return how many commands were sent.
     */
    public int getLastSessionCommandsSent() {
        int temp = lastSessionCommandsSent;
        lastSessionCommandsSent = 0;
        return temp;
    }

    /**
     * Reset the counter for sent commands.
     */
    public void resetSessionCommands() {
        lastSessionCommandsSent = 0;
    }

    public abstract int write(byte[] buffer, int offset, int count);

    public abstract int read(byte[] buffer, int offset, int maxLength);

    public abstract void finish();

    /**
     * Call this method in loop until null is returned.
     *
     * @return One response from read buffer, or null if no response was received.
     */
    public PosnetResponseRetriever.PosnetResponseData retrieveOneResponse() {
        return retriever.retrieveOneResponse();
    }

    public void setVatRates() {
        performCommand("vatset", "va23", "vb8", "vc0", "vd5", "da" + getDate());
    }

    public void getTransactionStatus() {
        performCommand("strns");
    }

    private String getDate() {
        // Date format is "yyyy.mm.dd".
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // Because January == 0.
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return String.format(Locale.US, "%4d.%02d.%02d", year, month, day);
    }

    private int getCheckSum(byte[] buf) {
        int crc = 0;
        for (byte b : buf) {
            for (int i = 0; i < 8; i++) {
                int x_in = (b >> (7 - i) & 1);
                int shifted = (crc >> 15 & 1);

                crc <<= 1;
                if ((x_in ^ shifted) != 0) {
                    crc = (crc ^ 0x1021);
                }
            }
        }

        crc &= 0xffff;
        return crc;
    }

    private String getHexStringFromBytes(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put(b);
            buffer.rewind();
            int value = buffer.getInt();
            String s = Integer.toHexString(value).toUpperCase();
            if (s.length() == 1) s = "0" + s;
            sb.append(s);
        }
        return sb.toString();
    }

    public void addProductToTransaction(String rozpisLine1, int taxRate, int priceForPiece, double pieceCount) {
        long countLong = (long) pieceCount;
        String countDecimal = String.format(Locale.US, "%.3f", pieceCount - countLong).substring(2);

        performCommand("trline", "na" + rozpisLine1, "vt" + taxRate, "pr" + priceForPiece, "il" + countLong + "." + countDecimal);
        currentTransactionFiscalValue += (int) Math.round(priceForPiece * pieceCount);
    }

    public void endTransaction(boolean endTransactionByDrawer) {
        // Substract the discount from price for transaction
        currentTransactionFiscalValue -= (int) ((double) currentTransactionFiscalValue / 10000 * transactionDiscount);

        performCommand("trend", "to" + currentTransactionFiscalValue, "fe" + (endTransactionByDrawer ? "1" : "0"));
    }

    public void addTransactionFooter(PosnetFooterLine footerLine, String lineDescription) {
        performCommand("trftrln", "id" + footerLine.getId(), "na" + lineDescription);
    }

    public void endTransactionFooter() {
        performCommand("trftrend");
    }

    public void initTransaction() {
        performCommand("trinit");
        currentTransactionFiscalValue = 0;
    }

    /**
     * Function which uploads image to printer
     *
     * @param image         image in bytes
     * @param targetSlot    index of target slot
     * @param height        height of image
     * @param width         width of image
     * @param withHeader    is header of bitmap present in byte array
     * @param reverseByRows is followup reversing of byte array needed
     */
    public void uploadImage(byte[] image, int targetSlot, int height, int width, boolean withHeader, boolean reverseByRows) {
        if (withHeader) {
            image = Utils.removeBitmapHeader(image);
        }
        if (reverseByRows) {
            image = Utils.reverseLinesOrder(image, width);
        }
        byte[] imageBuffer;
        int endIndex = 512;
        if (image.length >= 512) {
            imageBuffer = Arrays.copyOfRange(image, 0, 512);
        } else {
            imageBuffer = Arrays.copyOfRange(image, 0, image.length);
            endIndex = image.length;
        }
        performCommand("imgslotset", "no" + targetSlot, "wx" + width, "hx" + height, "tx" + getHexStringFromBytes(imageBuffer));

        while (endIndex != image.length) {
            if (image.length >= endIndex + 512) {
                imageBuffer = Arrays.copyOfRange(image, endIndex, endIndex + 512);
                endIndex += 512;
            } else {
                imageBuffer = Arrays.copyOfRange(image, endIndex, image.length);
                endIndex = image.length;
            }
            performCommand("imgslotappend", "no" + targetSlot, "tx" + getHexStringFromBytes(imageBuffer));
        }
        performCommand("imgprogrep", "no" + targetSlot);
    }

    /**
     * Set which image of slot will be used in header. If 0 is used no image will be left in header
     *
     * @param slot index of slot where is uploaded image
     */
    public void setHeaderImage(int slot) {
        performCommand("imgheaderset", "no" + slot);
    }

    /**
     * Set which image of slot will be used in foot. If 0 is used no image will be left in foot
     *
     * @param slot index of slot where is uploaded image
     */
    public void setFooterImage(int slot) {
        performCommand("imgfooterset", "no" + slot);
    }

    /**
     * Set header fields for receipt
     *
     * @param parameters fields values, one per line
     */
    public void setHeader(String[] parameters) {
        StringBuilder tx = new StringBuilder();
        tx.append("tx");
        for (int i = 0; i < parameters.length; i++) {
            if (i != 0) {
                tx.append("\n");
            }
            tx.append(parameters[i]);
        }
        performCommand("hdrset", tx.toString());
    }

    public void initInvoiceTransaction(String invoiceNumber, String customerVATNumber, String customerName, String customerAddress, String customerPSC, String paymentDeadlineDate, String paymentTypeID) {
        // customer name can be broken to 3 lines maximum
        List<String> nameLines = PrintUtils.splitLongString(customerName, 40); //POSNET_INVOICE_LINE_LENGTH
        StringBuilder clientNameAddressAndPSC = new StringBuilder();

        for (int i = 0; i < 3 && i < nameLines.size(); i++) {
            if (i != 0) {
                clientNameAddressAndPSC.append("\n");
            }
            clientNameAddressAndPSC.append(nameLines.get(i));
        }
        clientNameAddressAndPSC.append("\n");
        clientNameAddressAndPSC.append(customerAddress);
        clientNameAddressAndPSC.append("\n");
        clientNameAddressAndPSC.append(customerPSC);
        performCommand("trfvinit", "nb" + invoiceNumber, "ni" + customerVATNumber, "na" + clientNameAddressAndPSC,
                "pd" + paymentDeadlineDate, "pt" + paymentTypeID);
        currentTransactionFiscalValue = 0;
    }

    public void printNonFiscalInvoice(List<String> invoiceData) {
        final int FORM_NUMBER = 200;
        final int FORM_LINE = 711;
        performCommand("formstart", "fn" + FORM_NUMBER, "fh11");

        for (String s : invoiceData) {
            formLine(s, FORM_NUMBER, FORM_LINE);
        }

        performCommand("formend", "fn" + FORM_NUMBER);
    }

    /**
     * Function which prints non fiscal BILL PREVIEW
     *
     * @param products             name of products and counts
     * @param prices               prices for each counts also in string
     * @param bill                 total lines, null items are skipped
     * @param waiter               name of waiter, if null then wont be printed
     * @param table                name of table, if null then wont be printed
     * @param discount             if null then wont be printed
     * @param bonIdentification    if not null, represents name of bon, for example "Kitchen bon"
     * @param conversionCurrencies conversion rate line, if null then wont be printed
     */
    public void printBillPreview(String[] products, String[] prices, String[] bill, String waiter, String table, String discount, String bonIdentification, String conversionCurrencies) {
        final int FORM_NUMBER = 200;
        final int FORM_LINE = 711;
        performCommand("formstart", "fn" + FORM_NUMBER, "fh11");
        if (bonIdentification != null) {
            formLine(bonIdentification, FORM_NUMBER, FORM_LINE);
        }

        if (waiter != null) {
            formLine(waiter, FORM_NUMBER, 561);
        }
        if (table != null) {
            formLine(table, FORM_NUMBER, 562);
        }

        for (int i = 0; i < products.length; i++) {
            if (products[i].length() + prices[i].length() > 34) {
                formLine(products[i], FORM_NUMBER, FORM_LINE);
                formLine(String.format("%38s", prices[i]), FORM_NUMBER, FORM_LINE);
            } else {
                formLine(String.format("%s%" + (38 - products[i].length()) + "s", products[i], prices[i]), FORM_NUMBER, FORM_LINE);
            }
        }

        if (discount != null) {
            formLine(discount, FORM_NUMBER, FORM_LINE);
        }
        for (String bi : bill) {
            if (bi != null) {
                formLine(bi, FORM_NUMBER, FORM_LINE);
            }
        }
        if (conversionCurrencies != null) {
            formLine(conversionCurrencies, FORM_NUMBER, FORM_LINE);
        }
        performCommand("formend", "fn" + FORM_NUMBER);
    }

    public void getImageSettings() {
        performCommand("imgdocget");
    }

    /**
     * Function that prints non fiscal bon to printer.
     *
     * @param waiter            name of waiter, if null then wont be printed
     * @param table             name of table, if null then wont be printed
     * @param billId            bill identification, if null then wont be printed
     * @param products          names of products
     * @param amounts           counts of products
     * @param comments          comments for products
     * @param removeHeaderLogo  remove header image while printing
     * @param removeFooterLogo  remove footer image while printing
     * @param discount          if null then wont be printed
     * @param cancel            cancel line, if null then wont be printed
     * @param bonIdentification name of bon, if null then wont be printed
     * @param deliveryInfo      information about delivery
     */
    public void printBon(String waiter, String table, String billId, String[] products, String[] amounts, String[] comments, boolean removeHeaderLogo, boolean removeFooterLogo, String discount, String cancel, String bonIdentification, String[] deliveryInfo) {
        if (removeHeaderLogo) {
            setHeaderImage(0);
        }
        if (removeFooterLogo) {
            setFooterImage(0);
        }
        final int FORM_NUMBER = 41;
        performCommand("formstart", "fn" + FORM_NUMBER);

        if (cancel != null) {
            formLine(cancel, FORM_NUMBER, 4);
        }
        if (bonIdentification != null) {
            formLine(bonIdentification, FORM_NUMBER, 4);
            formLine(null, FORM_NUMBER, 2);
        }
        if (waiter != null) {
            formLine(waiter, FORM_NUMBER, 0);
        }
        if (table != null) {
            formLine(table, FORM_NUMBER, 1);
        }
        if (billId != null) {
            formLine(billId, FORM_NUMBER, 4);
        }

        formLine(null, FORM_NUMBER, 2);

        for (int i = 0; i < products.length; i++) {
            printBonProduct(products[i], amounts[i], comments[i]);
        }

        if (discount != null) {
            formLine("Upust: " + discount, FORM_NUMBER, 4);
            formLine(null, FORM_NUMBER, 2);
        }
        if (deliveryInfo != null) {
            formLine(null, FORM_NUMBER, 2);
            for (String deliveryInfoItem : deliveryInfo) {
                formLine(deliveryInfoItem, FORM_NUMBER, 4);
            }
        }

        performCommand("formend", "fn" + FORM_NUMBER);
        if (removeHeaderLogo) {
            setHeaderImage(headerImageID);
        }
        if (removeFooterLogo) {
            setFooterImage(footerImageID);
        }
    }

    private void printBonProduct(String cmd, String description, String productComment) {
        if (cmd != null) {
            String product = description + " " + cmd;

            if (product.length() > 33) {
                longStringFormLine(product, 3);
            } else {
                formLine(product, 41, 3);
            }

            if (productComment != null) {
                if (productComment.length() < 1) return; //if comment is empty string
                if (productComment.length() > 34) {
                    longStringFormLine(productComment, 4);
                } else {
                    formLine(productComment, 41, 4);
                }
            }
        } else {
            formLine(null, 41, 2);
            if (productComment != null) {
                formLine(productComment, 41, 4);
            }
        }
    }

    private void longStringFormLine(String product, int formLine) {
        final int FORM_NUMBER = 41;
        final int LINE_LENGTH = 30;
        int start = 0;

        while (start != product.length()) {
            if (start + LINE_LENGTH > product.length()) {
                formLine(product.substring(start), FORM_NUMBER, formLine);
                start = product.length();
            } else {
                formLine(product.substring(start, start + LINE_LENGTH), FORM_NUMBER, formLine);
                start += LINE_LENGTH;
            }
        }
    }

    private void formLine(String text, int formNumber, int formLine) {
        if (text != null) {
            performCommand("formline", "s1" + text, "fn" + formNumber, "fl" + formLine);
        } else {
            performCommand("formline", "fn" + formNumber, "fl" + formLine);
        }
    }

    /**
     * Function to set footer message.
     *
     * @param message text of message --maximum characters: 3 * 40
     */
    public void setFooterMessage(String message) {
        StringBuilder tx = new StringBuilder();
        tx.append("tx");
        String[] rows = new String[3];
        String[] words = message == null ? new String[] {} : message.split(" ");
        int rowNumber = 0;
        for (String word : words) {
            if (rows[rowNumber] == null) {
                rows[rowNumber] = "";
            }

            if (rows[rowNumber].length() + word.length() + 1 <= 40) {
                rows[rowNumber] = rows[rowNumber] + (word + " ");
            } else {
                rowNumber++;
                if (rowNumber >= 3) {
                    break;
                }
                rows[rowNumber] = "" + word;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (rows[i] == null || "".equals(rows[i])) {
                break;
            }
            if (i != 0) {
                tx.append("\n");
            }
            tx.append(rows[i]);
        }
        performCommand("ftrinfoset", tx.toString());
    }

    public void imageReport() {
        performCommand("imgrep");
    }

    public void printServiceReport() {
        performCommand("servicerep");
    }

    public void getFiscalMemoryStatus() {
        performCommand("sfsk");
    }

    public void dailyReport() {
        performCommand("dailyrep", "da" + getDate());
    }

    /**
     * Method to print shift report. Lines starting with \u0001 are printed centered.
     */
    public void printShiftReport(List<String> shiftReport) {
        final int FORM_NUMBER = 200;
        final int FORM_LINE = 711;
        performCommand("formstart", "fn" + FORM_NUMBER, "fh11");

        for (String s : shiftReport) {
            boolean centered = false;
            if (s.startsWith("\u0001")) {
                s = s.substring(1);
                centered = true;
            }
            String spaces = centered ? spaces((38 - s.length()) / 2) : "";
            formLine(spaces + s, FORM_NUMBER, FORM_LINE);
        }

        performCommand("formend", "fn" + FORM_NUMBER);
    }

    private String spaces(int count) {
        return new String(new char[count]).replace("\0", " ");
    }

    public void getTotalizers() {
        performCommand("stot");
    }

    public void fiscalize(String VATNumber) {
        performCommand("fiscalize", "ni" + VATNumber);
    }

    public void discountForTransactionPercent(String discountName, int percentage) {
        performCommand("trdiscntbill", "na" + discountName, "rp" + percentage);
        transactionDiscount = percentage;
    }

    public void discountForTransactionValue(int value) {
        currentTransactionFiscalValue -= value;
        performCommand("trdiscntbill", "rw" + value);
    }

    public void discountToSubtotalPercent(String discountName, int percentage) {
        if (discountName == null || discountName.isEmpty()) {
            performCommand("trdiscntsubtot", "rp" + percentage);
        } else {
            performCommand("trdiscntsubtot", "na" + discountName, "rp" + percentage);
        }
        transactionDiscount = percentage;
    }

    public void setCorrectEncoding() {
        performCommand("pccfgset", "id0", "cp1");
    }

    public void getDateAndTime() {
        performCommand("rtcget");
    }

    /**
     * Method for sending command to Posnet printer. By passing the command name and its arguments you are creating command. Then all is sent through write function.
     *
     * @param command Name of command that will be sent.
     * @param args    Arguments for command.
     */
    private void performCommand(String command, String... args) {
        byte[][] stringBytes = null;
        if (args != null) {
            stringBytes = new byte[args.length][];
            for (int i = 0; i < args.length; i++) {
                try {
                    stringBytes[i] = args[i].getBytes("ISO-8859-2");
                } catch (UnsupportedEncodingException e) {
                    MelbetixLog.get().error(TAG, "Unsupported encoding", e);
                }
            }
        }
        byte[] command2send = getCommand(command, stringBytes);
        MelbetixLog.get().debug("POSNET COMMAND " + (command2send == null ? "null" : (new String(command2send) + " [" + Utils.bytesToHex(command2send, true) + "]")));
        if (lastSessionCommandsSent % 10 == 0) {
            try {
                // pause before every tenth command
                Thread.sleep(165);
            } catch (InterruptedException e) {
                MelbetixLog.get().debug("Posnet.performCommand thread sleep interrupted", e);
            }
        }
        if (command2send != null) {
            write(command2send, 0, command2send.length);
        }
        lastSessionCommandsSent++;
    }

    /**
     * Get byte array for command with it parameters including boundaries and control sum.
     */
    private byte[] getCommand(String commandName, byte[][] args) {
        int argsLength = 0;
        if (args != null) {
            for (byte[] arg : args) {
                argsLength += arg.length + 1;
            }
        }
        byte[] data = new byte[commandName.length() + 8 + argsLength];
        int dataIndex = 0;
        data[dataIndex++] = STX;

        byte[] commandBytes = commandName.getBytes();
        for (byte b : commandBytes)
            data[dataIndex++] = b;
        data[dataIndex++] = TAB;

        if (args != null) {
            for (byte[] arg : args) {
                int index = 0;
                for (int i = dataIndex; i < (arg.length + dataIndex); i++) {
                    data[i] = arg[index++];
                }
                dataIndex = dataIndex + arg.length;
                data[dataIndex++] = TAB;
            }
        }

        int checksum = getCheckSum(Arrays.copyOfRange(data, 1, dataIndex));

        data[dataIndex++] = SHARP;

        byte[] digits = Integer.toHexString(checksum).toUpperCase().getBytes();
        for (byte b : digits) {
            data[dataIndex++] = b;
        }

        data[dataIndex] = ETX;

        return data;
    }

    /**
     * Method to open cash drawer.
     */
    public void openDrawer() {
        performCommand("opendrwr");
    }

    /**
     * Method to annotate to invoice
     */
    public void addInvoiceNote(String note) {
        performCommand("trfvcomment", "nc" + note);
    }
}
