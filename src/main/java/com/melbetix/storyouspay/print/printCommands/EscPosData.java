/*
 * Builds ESC/POS print jobs. Each static factory creates an instance tagged with one EscPosCode
 * for the job kind, then attaches the caller's printer command array, so a caller gets a ready job
 * in one call.
 */
package com.melbetix.storyouspay.print.printCommands;

import com.melbetix.storyouspay.model.externalDevice.printer.escpos.EscPosPrinterCommand;

public class EscPosData extends PrintData<EscPosData, EscPosData.EscPosCode, EscPosData> {

   /**
    * Protected, so outside callers build instances through the factories below, which attach the
    * command array after construction.
    */
   protected EscPosData(EscPosCode command) {
      super(command);
   }


   /**
    * Job kind handed to PrintData by the constructor; each factory below picks exactly one.
    */
   public enum EscPosCode {
      PRINT_BON,
      PRINT_MESSAGE,
      PRINT_BILL,
      PRINT_BILL_PREVIEW,
      PRINT_CLOSE,
      PRINT_INVOICE,
      KICK_DRAWER;
   }

   // static creators
   public static EscPosData createBonCommand(EscPosPrinterCommand[] data) {
      // setData's declared result type lets the chain return EscPosData without a cast.
      return new EscPosData(EscPosCode.PRINT_BON).setData(data);
   }

   public static EscPosData createMessageCommand(EscPosPrinterCommand[] data) {
      return new EscPosData(EscPosCode.PRINT_MESSAGE).setData(data);
   }

   public static EscPosData createFiscalBillCommand(EscPosPrinterCommand[] data) {
      return new EscPosData(EscPosCode.PRINT_BILL).setData(data);
   }

   public static EscPosData createBillPreviewTemplate(EscPosPrinterCommand[] data) {
      return new EscPosData(EscPosCode.PRINT_BILL_PREVIEW).setData(data);
   }

   public static EscPosData createClosingTemplate(EscPosPrinterCommand[] data) {
      return new EscPosData(EscPosCode.PRINT_CLOSE).setData(data);
   }

   public static EscPosData createInvoiceCommand(EscPosPrinterCommand[] data) {
      return new EscPosData(EscPosCode.PRINT_INVOICE).setData(data);
   }
}
