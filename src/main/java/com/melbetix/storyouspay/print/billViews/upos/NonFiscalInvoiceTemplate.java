/*
 * Builds a non-fiscal invoice as plain text lines and does not call the parent's fiscal path. Bill
 * items are unpacked into parallel arrays, subscriber data into a nine-slot array, and an optional
 * bank-account line is formatted. PrintUtils.getNonFiscalInvoiceLines turns these into text, and
 * each line becomes a fixed item in one block. InvoiceTemplate.fillData is not invoked here
 * because the override never calls super.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;
import android.text.format.DateFormat;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.FiscalSubscriber;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintUtils;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.PrintableBillItem;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.UPOSData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.List;

public class NonFiscalInvoiceTemplate extends InvoiceTemplate {

   public NonFiscalInvoiceTemplate(Context context, TemplateFacade templateFacade) {
      super(context, templateFacade);
   }

   @Override
   public void fillData(UPOSCommandBuilder commandBuilder, PrintableBill bill, PrinterDriver printerSettings) {
      bill = TemplateFacade.updateFiscalPLSpecificThings(bill);

      // The four arrays share one index, so entry i in each describes the same item; an empty item
      // list gives empty arrays.
      int entries = bill.getItems().size();
      String[] names = new String[entries];
      Vat[] vats = new Vat[entries];
      double[] prices = new double[entries];
      double[] quantities = new double[entries];

      int index = 0;

      for (PrintableBillItem billItem : bill.getItems()) {
         names[index] = billItem.getTitle();
         vats[index] = billItem.getVat();
         prices[index] = billItem.getPrice().getValue();
         quantities[index] = billItem.getQuantity();
         ++index;
      }

      // Slots stay null when the bill has no fiscal subscriber. When it has one, the order is: 0
      // bill identifier, 1 VAT number, 2 name, 3 address, 4 post code, 5 issue date as yyyy-MM-dd,
      // 6 payment method title, 7 city, 8 invoice number.
      String[] fiscalSubscriberParams = new String[9];


      if (bill.getFiscalSubscriber() != null) {
         FiscalSubscriber fiscalSubscriber = bill.getFiscalSubscriber();
         String paymentMethod = TranslationsKt.titleTranslation(bill.getPaymentMethod(), MerchantLocaleTranslator.INSTANCE.getStringResProvider());

         fiscalSubscriberParams[0] = bill.getBillIdentifier();
         fiscalSubscriberParams[1] = fiscalSubscriber.getVatNumber();
         fiscalSubscriberParams[2] = fiscalSubscriber.getName();
         fiscalSubscriberParams[3] = fiscalSubscriber.getAddress();
         fiscalSubscriberParams[7] = fiscalSubscriber.getCity();
         fiscalSubscriberParams[4] = fiscalSubscriber.getPostCode();
         fiscalSubscriberParams[5] = DateFormat.format("yyyy-MM-dd", bill.getIssueDate()).toString();
         fiscalSubscriberParams[6] = paymentMethod;
         fiscalSubscriberParams[8] = bill.getData().getInvoiceNumber();
      }

      // Only bank payments get this line; with no account on the bill, a dotted placeholder is
      // formatted into the same string resource instead.
      String bankAccount = null;
      if (bill.getPaymentMethod().isType("bank")) {
         if (bill.getBankAccount() != null) {
            bankAccount = getString(R.string.bank_account, bill.getBankAccount());
         } else {
            bankAccount = getString(R.string.bank_account,
                    "..........................................");
         }
      }

      List<String> reqInvoiceInfo = PrintUtils.getNonFiscalInvoiceLines(getTemplateFacade(), names, vats, prices, quantities, bill.getMerchant(), fiscalSubscriberParams, bill.getFinalPrice(), getContext(), 48, bill.isCopy(), bill.getDiscount(), bankAccount, bill.getInvoiceInfo());

      UPOSData command = UPOSData.createFixedBlockCommand();

      command.addChildCommand(UPOSData.createFixedItemCommand(80, 1, ""));
      for (String line : reqInvoiceInfo) {
         command.addChildCommand(UPOSData.createFixedItemCommand(80, 17, line));
      }
      // The same block is appended twice, so its lines are sent to the printer two times in a row.
      commandBuilder.append(command);
      commandBuilder.append(command);
   }
}
