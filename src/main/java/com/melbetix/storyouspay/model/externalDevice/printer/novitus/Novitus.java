package com.melbetix.storyouspay.model.externalDevice.printer.novitus;

import com.google.common.primitives.Bytes;
import com.melbetix.storyouspay.features.featureFlagging.FeatureFlagging;
import com.melbetix.storyouspay.model.externalDevice.printer.novitus.connection.NovitusConnection;
import com.melbetix.storyouspay.print.NovitusSetHeaderData;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Novitus {

    public static final int TRANSACTION_NUMBER = 0;
    public static final int CARD = 5;
    public static final int CASHIER_NAME = 9;
    public static final int CURRENCY = 11;
    public static final int ORDER_NUMBER = 13;
    public static final int ACCOUNT_NUMBER = 132;
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_OUT_OF_PAPER = 1;
    public static final int STATUS_MECHANICAL_ERROR = 2;

    public static final int CRC_LENGTH_2_BYTES = 2;
    public static final int CRC_LENGTH_4_BYTES = 4;
    public static final int FREEFORMAT_LENGTH_LAN = 60;
    public static final int FREEFORMAT_LENGTH_BT = 44;
    public static final int FREEFORMAT_LENGTH_INBUILT = 38;

    private static final int RESPONSE_BUFFER_LENGTH = 2048;
    private static final byte ESC = 0x1B;
    private static final byte P = 0x50;
    private static final byte BSLASH = 0x5C;
    private static final byte[] DLE = new byte[]{0x10};
    private static final int RETRIEVE_RESPONSE_TRY_COUNT = 50;
    private static final long RETRIEVE_RESPONSE_TRY_INTERVAL = 500;
    private static final String DIGIT_FORMAT = "%d;";

    private static int[][] mazoviaInt = new int[][]{
            new int[]{260, 143},
            new int[]{261, 134},
            new int[]{262, 149},
            new int[]{263, 141},
            new int[]{280, 144},
            new int[]{281, 145},
            new int[]{321, 156},
            new int[]{322, 146},
            new int[]{323, 165},
            new int[]{324, 164},
            new int[]{211, 163},
            new int[]{243, 162},
            new int[]{346, 152},
            new int[]{347, 158},
            new int[]{377, 160},
            new int[]{378, 166},
            new int[]{379, 161},
            new int[]{380, 167},
    };
    private final NovitusConnection mConnection;

    private byte[] responseBuffer = new byte[RESPONSE_BUFFER_LENGTH];
    private int readIndex = 0;

    public Novitus(NovitusConnection connection) {
        mConnection = connection;
    }

    public void getTransactionStatus() {
        String[] parameters = new String[]{"100;", "0;"};
        performCheckCommand("#s", parameters, false);
    }

    public int getStatus() {
        write(DLE);
        byte[] responseBuffer = new byte[1];
        read(responseBuffer, 0, responseBuffer.length);
        byte status = responseBuffer[0];
        if ((status & 0x01) > 0) return Novitus.STATUS_MECHANICAL_ERROR;
        else if ((status & 0x2) > 0) return Novitus.STATUS_OUT_OF_PAPER;
        else if ((status & 0x4) > 0) return Novitus.STATUS_OK;
        else return STATUS_UNKNOWN;
    }

    protected String formatDecimal(double value) {
        return String.format(Locale.ENGLISH, "%.2f/", value);
    }

    /**
     * Begins the bill
     */
    public boolean beginTransaction(int numberOfItems) {
        String[] parameters = new String[]{Integer.toString(numberOfItems), "0"};
        return performCheckCommand("$h", parameters, true);
    }

    /**
     * Begins the bill
     */
    public boolean beginTransaction(int numberOfItems, String nipOfSeller) {
        if (nipOfSeller == null) {
            return beginTransaction(numberOfItems);
        }
        String[] parameters = new String[]{numberOfItems + ";", "0;", "0;", "1;", "0;"};
        return performCheckCommand("$h", parameters, true, nipOfSeller + "\r");
    }

    public boolean transactionLine(int index, String name, String quantity, String vat, double price, double value) {
        String[] parameters = new String[]{Integer.toString(index)};
        return performCheckCommand("$l", parameters, true, name + "\r"
                , quantity + "\r"
                , vat + "/"
                , formatDecimal(price)
                , formatDecimal(value));
    }

    public void setAutoCopy() {
        String[] parameters = new String[]{"1"};
        performCheckCommand("^c", parameters, true, "31\r", "0\r");
    }

    public boolean transactionDiscount(double discount) {
        String[] parameters = new String[]{"3;"};
        return performCheckCommand("$n", parameters, true, formatDecimal(discount));
    }

    /**
     * Activates payment and ends receipt printout
     */
    public boolean endTransaction(double amountInCash, double totalChange) {
        boolean change = totalChange > 0;
        String amountInCashString = roundAndFormatVal(amountInCash);
        String totalChangeString = change ? roundAndFormatVal(totalChange) : "/";
        String[] parameters = new String[]{"0;", "3;", "0;", "0;", !change ? "0;" : "3;", "0;", "0;", "0;", "0;", "0;", "0;", "   ;"};
        return performCheckCommand("$y", parameters, true
                , "\r"
                , "\r"
                , "\r"
                , "\r"
                , "\r"
                , "\r"
                , "\r"
                , "\r"
                , "\r"
                , amountInCashString
                , "/"
                , totalChangeString
                , "/"
                , "/"
                , "0/"
                , "/"
                , "/");
    }

    private String roundAndFormatVal(double val) {
        BigDecimal bd = BigDecimal.valueOf(val);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return formatDecimal(bd.doubleValue());
    }

    /**
     * Add text below the bill
     *
     * @param text a message
     * @param code type of the footer line, e.g. {@link #ACCOUNT_NUMBER}
     */
    public boolean addFootNote(String text, int code) {
        String[] textFragments = getStringFragments(text, 25, -1);
        boolean retVal = true;
        for (String fragment : textFragments) {
            retVal = retVal && performCheckCommand("$z", new String[]{"20;", Integer.toString(code)}, true, fragment + "\r");
        }
        return retVal;
    }

    public boolean addInformationLines(String text, int length) {
        String[] textFragments = getStringFragments(text, length + 4, 3);
        for (int i = 0; i < textFragments.length; i++) {
            textFragments[i] += "\r";
        }
        return performCheckCommand("$z", new String[]{"24;", Integer.toString(textFragments.length)}, true, textFragments);
    }

    public boolean finishTransactionFooter() {
        return performCheckCommand("$z", new String[]{"28;", "0"}, true);
    }

    public boolean invoiceAddBankNumber(String bankAccount) {
        return performCheckCommand("$z", new String[]{"20;", "131;"}, true, bankAccount + "\r");
    }

    public boolean startInvoiceTransaction(int totalInvoiceLinesCount, String[] arrayOfPayingDetails) {
        int additionalLines = 3;
        int paramreterCount = 2;
        List<String> addressBuyerLines = PrintUtils.splitLongString(arrayOfPayingDetails[2], 44);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < additionalLines && i < addressBuyerLines.size(); i++) {
            paramreterCount++;
            if (i != 0) {
                stringBuilder.append('\r');
            }
            stringBuilder.append(addressBuyerLines.get(i));
        }

        String[] parameters = new String[]{
                totalInvoiceLinesCount + ";",
                paramreterCount + ";",
                "1;",
                "2;",
                "0;",
                ";",
                "0;",
                ";",
                ";",
                "1;"
        };

        return performCheckCommand(
                "$h",
                parameters,
                true,
                arrayOfPayingDetails[8] + "\r", // name
                stringBuilder + "\r", // buyer address lines
                arrayOfPayingDetails[3] + "\r", //NIP number
                arrayOfPayingDetails[7] + ", " + arrayOfPayingDetails[4] + "\r", // buyerCity + zipCode
                arrayOfPayingDetails[1] + "\r", //invoice number
                arrayOfPayingDetails[9] + "\r", //delivery day
                arrayOfPayingDetails[6] + "\r", //invoice day
                "\r",
                "\r",
                "\r");
    }

    public boolean endInvoiceTransaction(double discount, double finalPrice, String buyerAccountNumber) {
        boolean res = endTransaction(finalPrice, discount);
        if (buyerAccountNumber != null) {
            res = res & addFootNote(buyerAccountNumber, ACCOUNT_NUMBER);
        }
        res = res & finishTransactionFooter();

        return res;
    }

    public boolean setHeader(NovitusSetHeaderData header) {
        return performCheckCommand("$f", new String[]{"0"}, true, header.toString() + '\u00FF', "\r", "\r");
    }

    public boolean clearLogo(int printerCode) {
        String[] parameters = new String[]{"1;", "0;", Integer.toString(printerCode)};
        return performCheckCommand("^f", parameters, true, "0/", "0/", "0/", "0/", "\r");
    }

    public boolean uploadImage(byte[] image, int height, int width, boolean shouldBeRotatedUpAndDown, boolean shouldRemoveHeader, int printerCode) {
        if (shouldRemoveHeader) {
            image = Utils.removeBitmapHeader(image);
        }
        if (shouldBeRotatedUpAndDown) {
            image = Utils.reverseLinesOrder(image, width);
        }
        image = Utils.invertBits(image);
        String widthHex = String.format("%04X", width);
        String heightHex = String.format("%04X", height);
        String hexCommand = widthHex + heightHex;
        hexCommand += getHexStringFromBytes(image);

        boolean result = false;
        boolean cleared = clearLogo(printerCode);
        int cnt = 0;
        while (cnt + 128 < hexCommand.length()) {
            boolean uploaded = cleared && performCheckCommand("^f", new String[]{"0;", "0;", Integer.toString(printerCode)}, true, "0/", hexCommand.length() + "/", cnt + "/", 128 + "/", hexCommand.substring(cnt, cnt + 128) + "\r");
            if (!uploaded) cleared = false;
            cnt += 128;
        }
        if (cleared) {
            result = performCheckCommand("^f", new String[]{"0;", "0;", Integer.toString(printerCode)}, true, "0/", hexCommand.length() + "/", cnt + "/", hexCommand.length() - cnt + "/", hexCommand.substring(cnt) + "\r");
        }

        return result;
    }

    private String getHexStringFromBytes(byte[] bytes) {
        StringBuilder string = new StringBuilder();
        for (byte b : bytes) {
            ByteBuffer bb = ByteBuffer.allocate(4);
            bb.put((byte) 0);
            bb.put((byte) 0);
            bb.put((byte) 0);
            bb.put(b);
            ((Buffer) bb).rewind();
            String hex = Integer.toHexString(bb.getInt()).toUpperCase();
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            string.append(hex);
        }
        return string.toString();
    }

    public boolean printBillPreview(String billId, String waiter, String[] listOfItems, String discount, String totalPrice, String additionalCurrencyValue, String bonIdentification, String[] headerLines, String[] footerLines, String conversionRate) {
        boolean retVal = startFreeFormatPrintout();
        for (String headerLine : headerLines) {
            retVal &= freeFormatPrintoutLine(headerLine);
        }
        retVal &= freeFormatPrintoutLine(billId);

        if (bonIdentification != null) {
            retVal &= freeFormatPrintoutLine(bonIdentification);
        }

        if (waiter != null) {
            retVal &= freeFormatPrintoutLine(waiter);
        }

        retVal &= freeFormatPrintoutLine("");

        for (String item : listOfItems) {
            retVal &= freeFormatPrintoutLine(item);
        }

        retVal &= freeFormatPrintoutLine("");

        if (discount != null) {
            retVal &= freeFormatPrintoutLine(discount);
        }

        retVal &= freeFormatPrintoutLine(totalPrice);

        if (additionalCurrencyValue != null) {
            retVal &= freeFormatPrintoutLine(additionalCurrencyValue);
        }

        if (conversionRate != null) {
            retVal &= freeFormatPrintoutLine(conversionRate);
        }

        for (String footerLine : footerLines) {
            retVal &= freeFormatPrintoutLine(footerLine);
        }

        retVal &= endFreeFormatPrintout();

        return retVal;
    }

    public boolean printMessage(String text, int lineLength) {
        boolean retVal = startFreeFormatPrintout();
        String[] textLines = getStringFragments(text, lineLength, -1);
        for (String textLine : textLines) {
            retVal &= freeFormatPrintoutLine(textLine);
        }
        retVal &= endFreeFormatPrintout();
        return retVal;
    }

    private boolean startFreeFormatPrintout() {
        return performCheckCommand("$w", new String[]{"0;", "200;", "1"}, true);
    }

    private boolean freeFormatPrintoutLine(String line) {
        return performCheckCommand("$w", new String[]{"200;", "0;", "0;", "0;", "0;", "0;", "0;", "0;"}, true, line + "\r");
    }

    private boolean endFreeFormatPrintout() {
        return performCheckCommand("$w", new String[]{"1;", "200;", "0;", "0;"}, true);
    }

    /**
     * Prints the lines as a free-format printout; lines starting with the 0x01 marker are centered.
     *
     * @param printout   lines to print
     * @param lineLength length of one printed line
     */
    public boolean printFreeFormatPrintout(List<String> printout, int lineLength) {
        boolean retVal = startFreeFormatPrintout();
        for (String line : printout) {
            if (line == null) continue;
            boolean center = false;
            if (line.startsWith("\u0001")) {
                center = true;
                line = line.substring(1);
            }
            if (line.length() > lineLength) {
                String[] textLines = getStringFragments(line, lineLength, -1);
                for (String textLine : textLines) {
                    String cent = center ? spaces((lineLength - textLine.length()) / 2) : "";
                    retVal &= freeFormatPrintoutLine(cent + textLine);
                }
            } else {
                String cent = center ? spaces((lineLength - line.length()) / 2) : "";
                retVal &= freeFormatPrintoutLine(cent + line);
            }
        }

        retVal &= endFreeFormatPrintout();

        return retVal;
    }

    private String spaces(int count) {
        return new String(new char[count]).replace("\0", " ");
    }

    public void requestDailyReportValues() {
        String[] parameters = new String[]{"37"};
        performCommand("#s", parameters, false);
    }

    public boolean performDailyClose() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String[] parameters = new String[]{
                "1;",
                String.format("%2d;", year),
                String.format("%2d;", month),
                String.format("%2d", day)
        };
        return performCheckCommand("#r", parameters, true);
    }

    private String[] getStringFragments(String text, int size, int maxEntries) {
        if (text == null) return new String[]{};
        int innerMaxEntries = (text.length() + size - 1) / size;
        String[] textFragments;
        if (maxEntries > innerMaxEntries || maxEntries == -1) {
            textFragments = new String[innerMaxEntries];
        } else {
            textFragments = new String[maxEntries];
        }
        int processedLength = 0;
        int fragmentsAdded = 0;
        while (processedLength < text.length() && fragmentsAdded != maxEntries) {
            String fragment;
            if (Math.abs(processedLength - text.length()) < size) {
                fragment = text.substring(processedLength, text.length());
            } else {
                fragment = text.substring(processedLength, processedLength + size);
            }
            processedLength += size;
            textFragments[fragmentsAdded++] = fragment;
        }
        return textFragments;
    }

    protected boolean performCheckCommand(String code, String[] params, boolean crc, String... args) {
        performCommand(code, params, crc, args);
        int result = getLastCommandResult();

        if (result == STATUS_UNKNOWN && getStatus() == Novitus.STATUS_OUT_OF_PAPER) {
            MelbetixLog.get().info("Novitus ran out of paper.");
            return true;
        }

        MelbetixLog.get().info("Novitus response to command :" + NovitusErrorTranslator.decodeError(result));
        return result == 0;
    }

    private void performCommand(String code, String[] params, boolean crc, String... args) {
        MelbetixLog.get().info(String.format(Locale.US, "Novitus command: %s, %s, %s, %s", code, params == null ? "null" : Arrays.toString(params), crc ? "true" : "false", args != null ? Arrays.toString(args) : "null"));
        write(getCommand(code, params, crc, args));
    }

    private int getLastCommandResult() {
        performCommand("#n", new String[]{}, false);
        String[] data = retrieveResponse();
        if (data != null) {
            String number = data[0].replace("1#E", "");
            try {
                return Integer.parseInt(number);
            } catch (NumberFormatException ex) {
                MelbetixLog.get().error("Number format exception parsing int: " + number);
            }
        }
        return STATUS_UNKNOWN;
    }

    private String[] retrieveResponse() {
        int tryCount = 0;
        while (tryCount < RETRIEVE_RESPONSE_TRY_COUNT) {
            int newBytesAvailable = read(responseBuffer, this.readIndex, RESPONSE_BUFFER_LENGTH - this.readIndex);
            this.readIndex += newBytesAvailable;

            if (newBytesAvailable > 0) {
                String[] data = decodeDataFromResponse();
                if (data != null) {
                    return data;
                }
                // data still incomplete -> start waiting again
                tryCount = 0;
            } else {
                // not data received -> wait little bit
                try {
                    Thread.sleep(RETRIEVE_RESPONSE_TRY_INTERVAL);
                } catch (InterruptedException e) {
                }
                tryCount++;
            }
        }

        return null;
    }

    private String[] decodeDataFromResponse() {
        int dataOpenTagIndex = -1;
        int dataCloseTagIndex = -1;
        int bufferLength = responseBuffer.length;
        for (int i = 0; i < readIndex && i < bufferLength; i++) {
            byte currentByte = responseBuffer[i];
            if (currentByte == ESC) {
                if (i != readIndex - 1 && responseBuffer[i + 1] == P) {
                    dataOpenTagIndex = i + 2;
                }
                if (i != readIndex - 1 && responseBuffer[i + 1] == BSLASH) {
                    dataCloseTagIndex = i;
                }
            }
        }

        if (dataOpenTagIndex > 0 && dataCloseTagIndex > 0) {
            StringBuilder tag = new StringBuilder();
            for (int i = dataOpenTagIndex; i < dataCloseTagIndex; i++) {
                tag.append((char) (responseBuffer[i] & 0xFF));
            }
            // remove recognised response
            for (int i = 0; i < bufferLength; i++) {
                if (i + readIndex < bufferLength) {
                    responseBuffer[i] = responseBuffer[i + readIndex];
                } else {
                    responseBuffer[i] = 0;
                }
            }
            this.readIndex = 0;
            return (tag.toString()).replaceAll("[;/\r\n]", " ").split(" ");
        }

        return null;
    }

    private byte[] getCommand(String code, String[] params, boolean crc, String... args) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder();

        writeToByteStream(byteArrayOutputStream, new byte[]{ESC});
        writeToByteStream(byteArrayOutputStream, new byte[]{P});
        sb.append("<ESC>P");

        for (String p : params) {
            writeToByteStream(byteArrayOutputStream, p);
            sb.append(p);
        }

        sb.append(code);
        writeToByteStream(byteArrayOutputStream, code);

        for (String s : args) {
            writeToByteStream(byteArrayOutputStream, s);
            sb.append(s);
        }
        if (crc) {
            byte[] bytes = Arrays.copyOfRange(byteArrayOutputStream.toByteArray(), 2, byteArrayOutputStream.size());
            String checkSum = checkSum(bytes);
            writeToByteStream(byteArrayOutputStream, checkSum);

            sb.append(checkSum);
        }
        writeToByteStream(byteArrayOutputStream, new byte[]{ESC});
        writeToByteStream(byteArrayOutputStream, new byte[]{BSLASH});
        sb.append("<ESC>\\");

        if (FeatureFlagging.INSTANCE.shouldUseExtendedLogging()) {
            MelbetixLog.get().info("Novitus byte msg: " + sb.toString());
        }

        return byteArrayOutputStream.toByteArray();
    }

    private void writeToByteStream(ByteArrayOutputStream byteArrayOutputStream, String code) {
        writeToByteStream(byteArrayOutputStream, getBytes(code));
    }

    private void writeToByteStream(ByteArrayOutputStream byteArrayOutputStream, byte[] code) {
        try {
            byteArrayOutputStream.write(code);
        } catch (IOException e) {
            MelbetixLog.get().warn("Could not write bytes to stream");
        }
    }

    private byte[] getBytes(String code) {
        List<Byte> transl = toMazovia(code);
        return Bytes.toArray(transl);
    }

    private List<Byte> toMazovia(String code) {
        List<Byte> transl = new ArrayList<>();

        for (int i = 0; i < code.length(); i++) {
            int character = code.charAt(i);
            for (int[] aMazoviaInt : mazoviaInt) {
                if (character == aMazoviaInt[0]) character = aMazoviaInt[1];
            }
            transl.add((byte) (character & 0xff));
        }

        return transl;
    }

    private String checkSum(byte[] dat) {
        if (CRC_LENGTH_2_BYTES == getCrcLength()) {
            return checkSum2Byte(dat);
        } else {
            return checkSum4Byte(dat);
        }
    }

    private String checkSum2Byte(byte[] dat) {
        int ki = 255;
        for (byte datByte : dat) {
            int aDat = datByte & 255;
            ki = ki ^ aDat;
        }
        return String.format("%02X", ki & 0xff);
    }

    private String checkSum4Byte(byte[] dat) {
        int ki = 65535;
        for (int i = 0; i < dat.length; i++) {
            int aDat = dat[i] & 255;
            ki = ki ^ (aDat << (i + 0xAA) % 9);
            ki = ki & 0xffff;
        }
        return String.format("%04X", ki & 0x0000FFFF);
    }

    public boolean setupVat(Double aDouble, Double bDouble, Double cDouble, Double dDouble, Double eDouble, Double fDouble, Double gDouble) {
        String[] parameters = new String[]{"7"};
        performCommand("$p", parameters, true, "\r",
                "\r",
                formatVatRate(aDouble),
                formatVatRate(bDouble),
                formatVatRate(cDouble),
                formatVatRate(dDouble),
                formatVatRate(eDouble),
                formatVatRate(fDouble),
                formatVatRate(gDouble)
        );
        return true;
    }

    private String formatVatRate(Double val) {
        return val == null ? "" : String.format(Locale.US, "%.2f/", val);
    }

    public boolean kickDrawer() {
        String[] parameters = new String[]{"1;"};
        performCheckCommand("$d", parameters, true);
        return true;
    }

    private void write(byte[] bytes) {
        mConnection.write(bytes);
    }

    private int read(byte[] buffer, int offset, int bytesToRead) {
        return mConnection.read(buffer, offset, bytesToRead);
    }

    public void finish() {
        mConnection.finish();
    }

    private int getCrcLength() {
        return mConnection.getCrcLength();
    }

    boolean monthlyReport(int month, int year) {
        if (year > 2000) {
            year -= 2000;
        }
        String[] parameters = new String[]{
                String.format(Locale.US, DIGIT_FORMAT, year),
                String.format(Locale.US, DIGIT_FORMAT, month),
                "1;",
                String.format(Locale.US, DIGIT_FORMAT, year),
                String.format(Locale.US, DIGIT_FORMAT, month),
                "1;",
                "6"
        };
        performCommand("#o", parameters, true);

        return true;
    }

    boolean setClock(long createdAt) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(createdAt);
        int year = instance.get(Calendar.YEAR) - 2000;
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int h = instance.get(Calendar.HOUR_OF_DAY);
        int m = instance.get(Calendar.MINUTE);
        int s = instance.get(Calendar.SECOND);
        MelbetixLog.get().debug("Novitus setting time: " + String.format(Locale.US, "%d.%d.%d %d:%d:%d", day, month, year, h, m, s));
        String[] parameters = new String[]{
                String.format(Locale.US, DIGIT_FORMAT, year),
                String.format(Locale.US, DIGIT_FORMAT, month),
                String.format(Locale.US, DIGIT_FORMAT, day),
                String.format(Locale.US, DIGIT_FORMAT, h),
                String.format(Locale.US, DIGIT_FORMAT, m),
                String.format(Locale.US, DIGIT_FORMAT, s)
        };
        return performCheckCommand("$c", parameters, true);
    }

    long getClock() {
        String[] parameters = new String[]{"0;"};
        performCommand("#c", parameters, true);
        String[] response = retrieveResponse();
        if (response != null && response.length > 1) {
            int year = Integer.parseInt(response[0].replaceAll("1#C", ""));
            int month = Integer.parseInt(response[1]);
            int day = Integer.parseInt(response[2]);
            int h = Integer.parseInt(response[3]);
            int m = Integer.parseInt(response[4]);
            Calendar calendar = Calendar.getInstance();
            if (year < 100) {
                year += 2000;
            }
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, h);
            calendar.set(Calendar.MINUTE, m);
            calendar.set(Calendar.SECOND, 0);
            return calendar.getTimeInMillis();
        }
        return 0;
    }
}
