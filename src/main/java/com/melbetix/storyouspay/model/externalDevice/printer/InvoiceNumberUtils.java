/*
 * Builds an invoice number from the current year and month plus two counters read from a fiscal
 * printer. There is one path for Posnet devices and one for Epson devices driven through JavaPOS.
 * Both produce a two-digit year, a two-digit month, a five-digit fiscal number and a three-digit
 * next counter.
 */
package com.melbetix.storyouspay.model.externalDevice.printer;

import com.melbetix.storyouspay.model.externalDevice.printer.posnet.Posnet;
import com.melbetix.storyouspay.model.externalDevice.printer.posnet.PosnetResponseRetriever;
import com.melbetix.storyouspay.print.writers.UPOSEpsonPrintWriterOld;
import com.melbetix.storyouspay.utils.MelbetixLog;

import java.util.Calendar;
import java.util.Locale;

import jpos.FiscalPrinter;
import jpos.JposException;

public class InvoiceNumberUtils {

    /**
     * Sends two queries in order, reading one response after each. Returns null with no device,
     * and an empty string when either response is missing or carries a non-zero error code.
     */
    public static String getPosnetInvoiceNumber(Posnet posnet) {
        if (posnet == null) return null;

        Calendar now = Calendar.getInstance();
        int tYear  = now.get(Calendar.YEAR) % 100;
        int tMonth = now.get(Calendar.MONTH) + 1;

        //get last issued fiscal number (IOP)
        posnet.getTotalizers();
        PosnetResponseRetriever.PosnetResponseData pResponseData = posnet.retrieveOneResponse();
        if (pResponseData != null && pResponseData.errorCode == 0) {
            // Field 8 of the response is parsed after dropping its first two characters. A
            // non-numeric field throws NumberFormatException.
            final int iopNumber = Integer.parseInt(pResponseData.data[8].substring(2)) + 1; // +1 = next IOP

            //get fiscal number of last invoice
            posnet.getFiscalMemoryStatus();
            pResponseData = posnet.retrieveOneResponse();
            if (pResponseData != null && pResponseData.errorCode == 0) {
                int fiscNumber = Integer.parseInt(pResponseData.data[2].substring(2));
                // The format pads each part with zeros: fiscal number 42 becomes 00042 and counter
                // 7 becomes 007. A counter above 999 prints all its digits and makes the string
                // longer.
                return String.format("%02d%02d%05d%03d", tYear, tMonth, fiscNumber, iopNumber);
            }
        }
        return "";
    }

    /**
     * Returns null with no printer or on a JposException. Any + signs are stripped from both read
     * values before parsing, and the second value is incremented by one.
     */
    public static String getEpsonInvoiceNumber(FiscalPrinter fp) {

        if (fp == null) return null;

        try {
            Calendar now = Calendar.getInstance();
            int tYear  = now.get(Calendar.YEAR) % 100;
            int tMonth = now.get(Calendar.MONTH) + 1;

            final String fiscalInvoiceNumber = UPOSEpsonPrintWriterOld.readValue(fp, "LT", "grn_n.day_clos").replace("+", "");
            final String iopInvoiceNumber = UPOSEpsonPrintWriterOld.readValue(fp, "LT", "day_n.inv_clos").replace("+", "");

            return String.format(Locale.US, "%02d%02d%05d%03d", tYear, tMonth,
                    Integer.parseInt(fiscalInvoiceNumber),
                    Integer.parseInt(iopInvoiceNumber) + 1);
        } catch (JposException e) {
            MelbetixLog.get().debug("EpsonPrintWriter: Error on creating new invoice number", e);
        }
        return null;
    }
}
