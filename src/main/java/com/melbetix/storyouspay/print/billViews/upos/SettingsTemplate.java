/*
 * Writes the merchant's header lines to the printer, numbered consecutively from 1. The lines are
 * company, street, zip with town, the ICO line only for VAT payers, and then the BDO number.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.model.Merchant;
import com.melbetix.storyouspay.print.printCommands.UPOSData;

public class SettingsTemplate extends Template {

   public SettingsTemplate(Context context, TemplateFacade templateFacade) {
      super(context, templateFacade);
   }

   @Override
   public void fillData(UPOSCommandBuilder commandBuilder, PrintableBill bill, PrinterDriver printerSettings) {
      // The post-increment gives each header command the next number, so the BDO line is number 5
      // for a VAT payer and 4 otherwise.
      int i = 1;

      Merchant merchant = bill.getMerchant();
      commandBuilder.append(UPOSData.createHeaderLineCommand(i++, merchant.getCompany(), false));
      commandBuilder.append(UPOSData.createHeaderLineCommand(i++, merchant.getStreet(), false));
      // Zip code and town share one header line, joined by a single space.
      commandBuilder.append(UPOSData.createHeaderLineCommand(i++, String.format("%s %s", merchant.getZipNo(), merchant.getTown()), false));

      if (merchant.isVatPayer()) {
         commandBuilder.append(UPOSData.createHeaderLineCommand(i++, getString(R.string.bill_ico, merchant.getIco()), false));
      }

      commandBuilder.append(UPOSData.createHeaderLineCommand(i++, getString(R.string.bdo_number, bill.getBdoNumber()), false));
   }
}
