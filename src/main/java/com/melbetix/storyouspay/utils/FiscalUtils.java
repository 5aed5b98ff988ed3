package com.melbetix.storyouspay.utils;

public class FiscalUtils {
    /**
     * Base-36 value of the first two chars, mod 1000, followed by everything from index 5 on, so
     * chars 2 to 4 are dropped. E.g. "1Abcd78": 1*36+10=46, giving 4678.
     */
    public static Long generateInvoiceNumber(String invoiceId) {
        if(invoiceId.length() < 2) return 0L;
        // generates xxx number from the first two letters or digits of shortBillId
        char[] firstLettersChars = invoiceId.substring(0,2).toCharArray();
        int idNumPart = 0;
        for (int i = 0; i < firstLettersChars.length; i++) {
            idNumPart += Character.digit(firstLettersChars[i], 36) * (int)Math.pow(36, firstLettersChars.length - (i+1));
        }
        idNumPart = idNumPart % 1000;

        StringBuilder sb = new StringBuilder(String.valueOf(idNumPart));
        // append rest of shortBillId to xxx
        if(invoiceId.length() > 5) {
            sb.append(invoiceId.substring(5));
        }

        return Long.parseLong(sb.toString());
    }
}
