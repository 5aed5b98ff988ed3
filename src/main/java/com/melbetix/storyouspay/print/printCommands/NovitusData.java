/*
 * Describes jobs for a Novitus printer. Each static creator makes an instance tagged with a
 * NovitusCode and hands its arguments to the inherited setData, in the order the creator lists
 * them. Daily close, kick drawer, clear logo and get clock carry no data. Only
 * createSetVatsCommand does work of its own, turning a VAT list into seven rate values for the
 * letters A to G.
 */
package com.melbetix.storyouspay.print.printCommands;

import android.graphics.Bitmap;

import com.melbetix.storyouspay.extensions.DataStructuresKt;
import com.melbetix.storyouspay.model.Price;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.print.NovitusSetHeaderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovitusData extends PrintData<NovitusData, NovitusData.NovitusCode, NovitusData> {

   protected NovitusData(NovitusCode command) {
      super(command);
   }


   /**
    * Several codes share one argument shape, such as a single list of lines, so only the code
    * tells those jobs apart.
    */
   public enum NovitusCode {
      TEST_PRINT,
      FISCAL_BILL,
      BILL_PREVIEW,
      MOVE_TO_ROOM,
      DAILY_CLOSE,
      SHIFT_CLOSE,
      PRINT_BON,
      INVOICE,
      SET_HEADER,
      SET_LOGO,
      CLEAR_LOGO,
      KICK_DRAWER,
      NON_FISCAL_INVOICE,
      SET_VATS,
      MONTHLY_REPORT,
      SET_CLOCK,
      GET_CLOCK,
      CALL_OUT_NUMBER,
      DELIVERY_INFO,
   }

   // static creators
   public static NovitusData createMessageCommand(String data) {
      // The message text is tagged TEST_PRINT, as NovitusCode has no separate message code.
      return new NovitusData(NovitusCode.TEST_PRINT).setData(data);
   }

   public static NovitusData createFiscalBillCommand(String merchantName, Price finalAmount, String[] PLUInfo, Vat[] vats, double[] values, double[] quantities, double discount, String merchantInfoLine1, String taxIdentification, String cashier, String paymentIdentification, String bonIdentification, String invoiceInfo) {
      return new NovitusData(NovitusCode.FISCAL_BILL).setData(merchantName, finalAmount, PLUInfo, vats, values, quantities, discount, merchantInfoLine1, taxIdentification, cashier, paymentIdentification, bonIdentification, invoiceInfo);
   }

   public static NovitusData createBillPreviewCommand(String[] linesBefore, String finalAmount, String cashier, String bonIdentification, String tableNo, String table, String date, String[] linesAfter, String invoiceInfo) {
      // Uses the same ten-slot layout as createMoveToRoomCommand, with an empty array where the
      // second trailing lines go and invoiceInfo in the room-number slot.
      return new NovitusData(NovitusCode.BILL_PREVIEW).setData(linesBefore, finalAmount, cashier, bonIdentification, tableNo, table, date, linesAfter, new String[0], invoiceInfo);
   }

   public static NovitusData createMoveToRoomCommand(String[] linesBefore, String finalAmount, String cashier, String bonIdentification, String tableNo, String table, String date, String[] linesAfter, String[] linesAfter2, String roomNo) {
      return new NovitusData(NovitusCode.MOVE_TO_ROOM).setData(linesBefore, finalAmount, cashier, bonIdentification, tableNo, table, date, linesAfter, linesAfter2, roomNo);
   }

   public static NovitusData createBonCommand(List<String> data) {
      return new NovitusData(NovitusCode.PRINT_BON).setData(data);
   }

   public static NovitusData createDailyCloseCommand() {
      return new NovitusData(NovitusCode.DAILY_CLOSE);
   }

   public static NovitusData createShiftCloseCommand(List<String> data) {
      return new NovitusData(NovitusCode.SHIFT_CLOSE).setData(data);
   }

   public static NovitusData createInvoiceCommand(String[] itemsNames, Vat[] vats, double[] prices, double[] quantities, double discount, String[] fiscalSubscriber, Price finalAmount, String bankAccountString) {
      return new NovitusData(NovitusCode.INVOICE).setData(itemsNames, vats, prices, quantities, discount, fiscalSubscriber, finalAmount, bankAccountString);
   }

   public static NovitusData createNonFiscalInvoiceCommand(ArrayList<String> data) {
      return new NovitusData(NovitusCode.NON_FISCAL_INVOICE).setData(data);
   }

   public static NovitusData createSetHeaderCommand(NovitusSetHeaderData data) {
      return new NovitusData(NovitusCode.SET_HEADER).setData(data);
   }

   public static NovitusData createSetLogoCommand(Bitmap bitmap) {
      return new NovitusData(NovitusCode.SET_LOGO).setData(bitmap);
   }

   public static NovitusData createKickDrawerCommand() {
      return new NovitusData(NovitusCode.KICK_DRAWER);
   }

   public static NovitusData createClearLogoCommand() {
      return new NovitusData(NovitusCode.CLEAR_LOGO);
   }

   /**
    * Rate sent for a letter whose VAT name contains ZW.
    */
   private static final Double CONST_ZW_VALUE = 98.99;
   /**
    * Fallback rate passed to opt for letters that still have no rate.
    */
   private static final Double CONST_INACTIVE_VALUE = 99.99;

   public static NovitusData createSetVatsCommand(List<Vat> vats) {
      HashMap<String, Double> vatMap = new HashMap<>();
      // Each letter A to G starts with a null rate, so a letter no VAT claims is told apart from
      // one set to zero.
      for (char i = 'A'; i < 'H'; i++) { // init map
         vatMap.put(Character.toString(i), null);
      }
      // Matches a single letter A to G that stands alone as a word: "VAT B" yields B, while the A
      // inside "VAT" does not match because it sits within a word.
      Pattern vatPattern = Pattern.compile("\\b[A-G]\\b");
      for (Vat vat : vats) { // fill map
         Matcher vatMatcher = vatPattern.matcher(vat.getName());
         // Only the first standalone letter counts. A name without one is skipped, and a later VAT
         // with the same letter overwrites an earlier one.
         if (vatMatcher.find()) { // 'A' .. 'G'
            if (vat.getName().contains("ZW")) {
               vatMap.put(vatMatcher.group(0), CONST_ZW_VALUE);
            } else {
               vatMap.put(vatMatcher.group(0), vat.getValue());
            }
         }
      }
      // With VATs named "A" (value 23) and "ZW E", the map ends as A=23, B=0.0, C=0.0, E=98.99,
      // and D, F, G still null.
      for (char i = 'A'; i < 'D'; i++) { // unset 'A' .. 'C' become 0, unset 'D' .. 'G' stay inactive
         String vatName = Character.toString(i);
         if (vatMap.get(vatName) == null) {
            vatMap.put(vatName, 0.0D);
         }
      }
      // Rates are passed in letter order A to G, each read through opt with CONST_INACTIVE_VALUE
      // as the fallback.
      return new NovitusData(NovitusData.NovitusCode.SET_VATS).setData(
              DataStructuresKt.opt(vatMap, "A", CONST_INACTIVE_VALUE),
              DataStructuresKt.opt(vatMap, "B", CONST_INACTIVE_VALUE),
              DataStructuresKt.opt(vatMap, "C", CONST_INACTIVE_VALUE),
              DataStructuresKt.opt(vatMap, "D", CONST_INACTIVE_VALUE),
              DataStructuresKt.opt(vatMap, "E", CONST_INACTIVE_VALUE),
              DataStructuresKt.opt(vatMap, "F", CONST_INACTIVE_VALUE),
              DataStructuresKt.opt(vatMap, "G", CONST_INACTIVE_VALUE)
      );
   }

   public static NovitusData createMonthlyReportCommand(int month, int year) {
      // Month and year are passed on as given; no range check happens here.
      return new NovitusData(NovitusCode.MONTHLY_REPORT).setData(month, year);
   }

   public static NovitusData createSetClockCommand(long newTimeInMillis) {
      return new NovitusData(NovitusCode.SET_CLOCK).setData(newTimeInMillis);
   }

   public static NovitusData createGetClockCommand() {
      return new NovitusData(NovitusCode.GET_CLOCK);
   }

   public static NovitusData createNumberCommand(String linesBefore) {
      return new NovitusData(NovitusCode.CALL_OUT_NUMBER).setData(linesBefore);
   }

   public static NovitusData createDeliveryInfoCommand(ArrayList<String> lines) {
      return new NovitusData(NovitusCode.DELIVERY_INFO).setData(lines);
   }
}
