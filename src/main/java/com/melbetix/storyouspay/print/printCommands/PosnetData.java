/*
 * Builds fiscal-printer command objects, each a PosnetCode paired with positional arguments. Each
 * static factory calls the private constructor, then stores its arguments through
 * PrintData.setData in a fixed order that the consumer must read back by index. Factories with no
 * arguments leave the data unset, so getData() returns an empty array for them.
 */
package com.melbetix.storyouspay.print.printCommands;

import android.graphics.Bitmap;

import com.melbetix.storyouspay.model.Price;

import java.util.ArrayList;
import java.util.List;

/**
 * Passing PosnetData as both Parent and Child makes setData and addChildCommand return PosnetData
 * for chaining, and lets the child list hold PosnetData too.
 */
public class PosnetData extends PrintData<PosnetData, PosnetData.PosnetCode, PosnetData> {

    /**
     * The stored order differs from the parameter order. Item arrays come first (indices 0–5),
     * billIdentifier sits at index 6 and finalPrice at 7, and bonIdentification ends up last at
     * index 11. Readers must use these positions.
     */
    public static PosnetData createPrintBillCommand(String billIdentifier, Price finalPrice, String[] names, int[] vatrates, int[] prices, double[] quantities, int discount, String customText, String additionalCurrencyValue, String waiterName, String method, String bonIdentification) {
        return new PosnetData(PosnetCode.PRINT_BILL)
                .setData(names, vatrates, prices, quantities, discount, customText, billIdentifier, finalPrice, additionalCurrencyValue, waiterName, method, bonIdentification);

    }


    /**
     * Unlike the bill factory, the arguments are stored in exactly the parameter order, with
     * deliveryInfo last at index 10.
     */
    public static PosnetData createPrintBonCommand(String waiterOrCashierName, String tableName, String billNumber, String[] articleNames, String[] articleAmounts, String[] comments, boolean logos, String discount, boolean isStorno, String bonIdentification, String[] deliveryInfo) {

        return new PosnetData(PosnetCode.PRINT_BON)
                .setData(waiterOrCashierName, tableName, billNumber, articleNames, articleAmounts, comments, logos, discount, isStorno, bonIdentification, deliveryInfo);
    }


    public static PosnetData createPrintServiceRecordCommand() {
        return new PosnetData(PosnetCode.PRINT_SERVICE_REPORT);
    }


    public static PosnetData createDailyReportCommand() {
        return new PosnetData(PosnetCode.DAILY_REPORT);
    }


    public static PosnetData createShiftReportCommand(List<String> data) {
        // A single List argument is not an Object[], so varargs wraps it and the whole list
        // becomes element 0.
        return new PosnetData(PosnetCode.SHIFT_REPORT).setData(data);
    }


    public static PosnetData createPrintInvoiceCommand(String[] names, int[] vatrates, int[] prices, double[] quantities, int discount, String[] subscriberData, String accountNumber) {
        return new PosnetData(PosnetCode.PRINT_INVOICE)
                .setData(names, vatrates, prices, quantities, discount, subscriberData, accountNumber);
    }


    public static PosnetData createSetHeaderCommand(String[] headerLines) {
        // The header array is stored at index 0 and the constant 1 at index 1, because two
        // arguments make varargs build a two-element array.
        return new PosnetData(PosnetCode.SET_HEADER).setData(headerLines, 1);
    }


    public static PosnetData createUploadMelbetixLogoCommand() {
        return new PosnetData(PosnetCode.UPLOAD_MELBETIX_LOGO);
    }


    public static PosnetData createUploadMerchantLogoCommand(Bitmap bitmap) {
        // The bitmap is the only element, at index 0.
        return new PosnetData(PosnetCode.UPLOAD_MERCHAT_LOGO).setData(bitmap);
    }


    public static PosnetData createBillPreviewCommand(String[] items, String[] amounts, String[] total, String waiterName, String tableInfo, String discount, String bonIdentification, String conversionRate) {
        return new PosnetData(PosnetCode.BILL_PREVIEW).setData(items, amounts, total, waiterName, tableInfo, discount, bonIdentification, conversionRate);
    }


    public static PosnetData createDisableHeaderLogoCommand() {
        return new PosnetData(PosnetCode.DISABLE_HEADER_LOGO);
    }


    public static PosnetData createNonFiscalInvoiceCommand(ArrayList<String> data, String invoiceNumber) {
        // The list is at index 0 and invoiceNumber at index 1.
        return new PosnetData(PosnetCode.PRINT_NON_FISCAL_INVOICE).setData(data, invoiceNumber);
    }


    public static PosnetData createNumberPrint(String orderNumber) {
        return new PosnetData(PosnetCode.CALL_OUT_NUMBER).setData(orderNumber);
    }


    public static PosnetData createDeliveryInfoPrint(ArrayList<String> infoLines) {
        return new PosnetData(PosnetCode.DELIVERY_INFO).setData(infoLines);
    }

    public static PosnetData createOpenDrawer() {
        return new PosnetData(PosnetCode.OPEN_DRAWER);
    }

    /**
     * Private, so instances come only from the factories above, each fixing the code first.
     */
    private PosnetData(PosnetCode posnetCode) {
        super(posnetCode);
    }

    public enum PosnetCode {
        PRINT_BON,
        PRINT_BILL,
        PRINT_SERVICE_REPORT,
        DAILY_REPORT,
        SHIFT_REPORT,
        PRINT_INVOICE,
        SET_HEADER,
        UPLOAD_MELBETIX_LOGO,
        UPLOAD_MERCHAT_LOGO,
        SET_IMAGES,
        BILL_PREVIEW,
        DISABLE_HEADER_LOGO,
        OPEN_DRAWER,
        PRINT_NON_FISCAL_INVOICE,
        CALL_OUT_NUMBER,
        DELIVERY_INFO
    }

}
