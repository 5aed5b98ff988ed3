/*
 * Sets up the service for the detected printer model and forwards fiscal printer operations to the
 * driver as command objects. After detection, setPropertiesAfterDetection picks a per-model setter
 * from printerCodeName. That setter fills in the description, fiscal memory size, header length
 * and trailer line count, and for most models sets graphics and power-reporting capabilities
 * depending on firmwareVersion. updateCanPrintClientNip then runs. Three models ask the printer
 * for the header length through the driver, so the driver must be usable before detection
 * finishes. Each public operation wraps its arguments in a new command and passes it to
 * driver.executeCommand.
 */
package pl.com.landetia.jpos.fp.pl;

import jpos.JposConst;
import jpos.JposException;

import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandBeginFiscalReceipt;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandBeginFixedOutput;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandDirectIO;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandEndFiscalReceipt;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandEndFixedOutput;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandPrintFixedOutput;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandPrintRecItem;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandPrintRecSubtotalAdjustment;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandPrintRecTotal;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandPrintZReport;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandSetHeaderLine;
import pl.com.landetia.jpos.fp.pl.commands.JPOSCommandSetPOSID;
import pl.com.landetia.jpos.utils.JposParams;

public class FiscalPrinterService extends pl.com.landetia.jpos.fp.FiscalPrinterService {

    public FiscalPrinterService(JposParams jposParams) {
        super(jposParams);
        // Placeholder descriptions. physicalDeviceName and physicalDeviceDescription are replaced
        // once the model code is known.
        deviceServiceDescription = "UPOS FP-PL Service Object";
        physicalDeviceDescription = "unknown";
        physicalDeviceName = "unknown";
    }

    /**
     * Returns 0 on success, -2 when the code matches no known model, or the negative result from a
     * failed header-length query.
     */
    protected int setPropertiesAfterPrinterDetection() {
        int result = -2;
        // The name takes the raw code even when no model matches, in which case the description
        // stays at its constructor value.
        physicalDeviceName = printerCodeName;

        // Codes are compared ignoring case, so "mi" selects the same model as "MI".
        if (printerCodeName.equalsIgnoreCase("26")) {
            result = setPropertiesAfterOpen260();
        } else if (printerCodeName.equalsIgnoreCase("88")) {
            result = setPropertiesAfterOpen88();
        } else if (printerCodeName.equalsIgnoreCase("MI")) {
            result = setPropertiesAfterOpen2005();
        } else if (printerCodeName.equalsIgnoreCase("CY")) {
            result = setPropertiesAfterOpenCygnus();
        } else if (printerCodeName.equalsIgnoreCase("CO")) {
            result = setPropertiesAfterOpenColumba();
        } else if (printerCodeName.equalsIgnoreCase("10")) {
            result = setPropertiesAfterOpenA10();
        } else if (printerCodeName.equalsIgnoreCase("AQ")) {
            result = setPropertiesAfterOpenAquila();
        } else if (printerCodeName.equalsIgnoreCase("ER")) {
            result = setPropertiesAfterOpenErida();
        } else if (printerCodeName.equalsIgnoreCase("20")) {
            result = setPropertiesAfterOpen20();
        }

        // Runs whatever the result, even -2 or a failed query, so the flag depends only on the
        // code and the firmware.
        updateCanPrintClientNip();
        return result;
    }
    @Override
    protected Mfbo createMfbo() throws JposException {
        return new Mfbo(jposParams);
    }

    public void updateCanPrintClientNip() {
        // Versions are compared as text, character by character. For example, "2.04.6430" against
        // "2.04.0000" differs first at '6' versus '0', so it counts as newer. Model "26" qualifies
        // from 2.03.0000, while other models need 2.04.0000: with firmware "2.03.0500", "26" gets
        // true and "88" does not.
        if (
            (printerCodeName.equalsIgnoreCase("26") && firmwareVersion.compareToIgnoreCase("2.03.0000") >= 0)
         || (firmwareVersion.compareToIgnoreCase("2.04.0000") >= 0)
            ) {
            // Only ever set to true here. If the flag is already true, it stays true whatever the
            // current model or firmware.
            canPrintClientNip = true;
        }
    }

    private int setPropertiesAfterOpen260() {
        physicalDeviceDescription = "FP-T260FVA";
        fiscalMemorySize = 2500;
        headerLength = 40;
        // zmiana od 2.03.0000
        if (firmwareVersion.compareToIgnoreCase("2.03.0000") >= 0) {
            numTrailerLines = 10;
        } else {
            numTrailerLines = 4;
        }

        return 0; // no errors
    }

    private int setPropertiesAfterOpen88() {
        physicalDeviceDescription = "FP-T88FVA";
        fiscalMemorySize = 2100;
        headerLength = 42;
        numTrailerLines = 10;
        // Graphics are enabled from firmware text "2.04.6430" upward. For example, "2.04.6500"
        // qualifies and "2.04.5000" does not.
        if (firmwareVersion.compareToIgnoreCase("2.04.6430") >= 0) {
            canPrintGraphics = true;
        }
        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }

    private int setPropertiesAfterOpen20() {
        physicalDeviceDescription = "UPOS-FP20";
        fiscalMemorySize = 2100;
        headerLength = 42;
        numTrailerLines = 10;
        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }


    private int setPropertiesAfterOpen2005() {
        physicalDeviceDescription = "FP-T2005FVA";
        fiscalMemorySize = 2500;
        headerLength = 40;
        numTrailerLines = 10;
        return 0; // no errors
    }

    private int setPropertiesAfterOpenCygnus() {
        physicalDeviceDescription = "Cygnus FVA";
        fiscalMemorySize = 2100;
        int[] result = new int[1];
        // The header length is read from the printer. A returned 0 selects 56 characters, and any
        // other value selects 44.
        int mfboResult = driver.getMfbo().getHeaderLength(result);
        // On failure the negative code is returned before headerLength, numTrailerLines,
        // canPrintGraphics and capPowerReporting are set, although the description and memory size
        // have already changed.
        if (mfboResult < 0) {
            return mfboResult;
        }
        headerLength = (result[0] == 0 ? 56 : 44);

        numTrailerLines = 10;
        if (firmwareVersion.compareToIgnoreCase("2.04.6430") >= 0) {
            canPrintGraphics = true;
        }
        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }

    private int setPropertiesAfterOpenColumba() {
        physicalDeviceDescription = "Columba FVA";
        fiscalMemorySize = 2100;
        headerLength = 44;
        numTrailerLines = 10;
        if (firmwareVersion.compareToIgnoreCase("2.04.6430") >= 0) {
            canPrintGraphics = true;
        }
        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }

    private int setPropertiesAfterOpenA10() {
        physicalDeviceDescription = "FP-TA10FVA";
        fiscalMemorySize = 2100;

        int[] result = new int[1];
        // Same query as for Cygnus; here a nonzero answer gives 42 characters.
        int mfboResult = driver.getMfbo().getHeaderLength(result);
        if (mfboResult < 0) {
            return mfboResult;
        }
        headerLength = (result[0] == 0 ? 56 : 42);

        numTrailerLines = 10;

        if (firmwareVersion.compareToIgnoreCase("2.04.6430") >= 0) {
            canPrintGraphics = true;
        }
        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }

    private int setPropertiesAfterOpenAquila() {
        physicalDeviceDescription = "Aquila FVA";
        fiscalMemorySize = 2100;

        int[] result = new int[1];
        // Same query again; here a nonzero answer gives 40 characters.
        int mfboResult = driver.getMfbo().getHeaderLength(result);
        if (mfboResult < 0) {
            return mfboResult;
        }
        headerLength = (result[0] == 0 ? 56 : 40);

        numTrailerLines = 10;

        if (firmwareVersion.compareToIgnoreCase("2.04.6430") >= 0) {
            canPrintGraphics = true;
        }

        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }

    private int setPropertiesAfterOpenErida() {
        physicalDeviceDescription = "Erida FVA";
        fiscalMemorySize = 2100;
        headerLength = 47;
        numTrailerLines = 10;
        if (firmwareVersion.compareToIgnoreCase("2.04.6430") >= 0) {
            canPrintGraphics = true;
        }
        capPowerReporting = JposConst.JPOS_PR_ADVANCED;
        return 0; // no errors
    }

    /**
     * Accepts a payment when the text length plus the count of decimal characters in total is at
     * most 22. "Gotowka" (7) with 12345 (5) gives 12, so it passes. A 15-character text with
     * 12345678 gives 23, so it fails. A negative total also counts its minus sign.
     */
    public static boolean isPaymentValid(String text, long total) {
        String textPart = text;
        String numberPart = ""+total;
        int lengthtextPart = textPart.length();
        int lengthnumberPart = numberPart.length();
        if(lengthtextPart + lengthnumberPart> 22  ){
            return false;
        }
        return true;
    }


    /**
     * Each operation builds a fresh command from its arguments and runs it through
     * driver.executeCommand. Failures reach the caller as JposException.
     */
    public void beginFiscalReceipt(boolean printHeader) throws JposException {
        driver.executeCommand(new JPOSCommandBeginFiscalReceipt(printHeader));
    }

    public void beginFixedOutput(int station, int documentType) throws JposException {
        driver.executeCommand(new JPOSCommandBeginFixedOutput(station, documentType));
    }

    public void endFiscalReceipt(boolean printHeader) throws JposException {
        driver.executeCommand(new JPOSCommandEndFiscalReceipt(printHeader));
    }

    public void endFixedOutput() throws JposException {
        driver.executeCommand(new JPOSCommandEndFixedOutput());
    }

    public void printFixedOutput(int documentType, int lineChars, String data) throws JposException {
        driver.executeCommand(new JPOSCommandPrintFixedOutput(documentType, lineChars, data));
    }

    public void printRecItem(String description, long price, int quantity, int vatInfo,
                             long unitPrice, String unitName) throws JposException {
        driver.executeCommand(new JPOSCommandPrintRecItem(description, price, quantity,
                vatInfo, unitPrice, unitName));
    }

    public void printRecSubtotalAdjustment(int adjustmentType, String description, long amount)
            throws JposException {
        driver.executeCommand(new JPOSCommandPrintRecSubtotalAdjustment(adjustmentType,
                description, amount));
    }

    public void printRecTotal(long total, long payment, String description)
            throws JposException {
        driver.executeCommand(new JPOSCommandPrintRecTotal(total, payment, description));
    }

    public void printZReport() throws JposException {
        driver.executeCommand(new JPOSCommandPrintZReport());
    }

    protected void directIOInternal(int command, int[] data, Object object) throws JposException {
        // The caller's array and object references are handed to the command as they are, so
        // anything the command writes into them is visible to the caller.
        driver.executeCommand(new JPOSCommandDirectIO(command, data, object));
    }

    public void setHeaderLine(int lineNumber, String text, boolean doubleWidth) throws JposException  {
        driver.executeCommand(new JPOSCommandSetHeaderLine(lineNumber, text, doubleWidth));
    }

    public void setPOSID(String POSID, String CashierID) throws JposException{
        driver.executeCommand(new JPOSCommandSetPOSID(POSID, CashierID));
    }

    /**
     * Reports post/pre-line support as always available, whatever model was detected.
     */
    public boolean getCapPostPreLine() {
        return true;
    }

}
