/*
 * Builds the Novitus command sequence for a fiscal receipt. The bill first goes through
 * TemplateFacade.updateFiscalPLSpecificThings, and an optional drawer-kick command is added.
 * Unless the bill asks only for the drawer kick, getDataFromBill fills the inherited per-item
 * arrays. An order-number command and a delivery-info command are added when their data exists. A
 * single fiscal bill command closes the sequence, and the returned array keeps the order in which
 * commands were added.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.model.TranslationsKt;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.model.paymentSession.NoteLine;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.utils.MerchantLocaleTranslator;

import java.util.ArrayList;
import java.util.List;

public class BillFiscalTemplate extends BillTemplate {
    public BillFiscalTemplate(Context context, TemplateFacade facade) {
        super(context, facade);
    }

    @Override
    public NovitusData[] getData(PrintableBill b, PrinterDriver driver) {
        List<NovitusData> data = new ArrayList<>();

        // The returned bill replaces the parameter, so every later read, including
        // shouldKickDrawer, sees the result of the facade step.
        b = TemplateFacade.updateFiscalPLSpecificThings(b);

        // The kick command is added before any receipt command, so it comes first in the returned
        // array.
        if (b.shouldKickDrawer()) {
            data.add(NovitusData.createKickDrawerCommand());
        }

        // When the bill requests only the drawer kick, the result holds at most that one command.
        if (!b.isOnlyKickDrawer()) {
            // Must run before createFiscalBillCommand below, which reads productNames, vatObjects,
            // prices, amounts and discount from the instance fields this call overwrites.
            getDataFromBill(b);

            // When no secondary currency is returned, the fiscal command gets null in place of the
            // price formatted in that currency.
            NewCurrency currency = PayOptions.getSecondaryCurrencyWithEURDefault();

            // The same bon identification is also passed into the fiscal bill command below, so it
            // can appear in two commands.
            if (b.getBonIdentification() != null) {
                data.add(NovitusData.createNumberCommand(b.getBonIdentification()));
            }

            if (b.getDeliveryInfo() != null) {
                // The header string goes first, then the text of each delivery note line in its
                // original order.
                ArrayList<String> lines = new ArrayList<>();
                lines.add(getString(R.string.customer_detail_header));
                for (NoteLine line : b.getDeliveryInfo().getInfoLines()) {
                    lines.add(line.getText());
                }

                data.add(NovitusData.createDeliveryInfoCommand(lines));
            }
            // The title is translated through the merchant-locale string provider, not through
            // this template's Context resources.
            String paymentMethodTitle = TranslationsKt.titleTranslation(b.getPaymentMethod(),
                    MerchantLocaleTranslator.INSTANCE.getStringResProvider());

            data.add(NovitusData.createFiscalBillCommand(
                    b.getBillIdentifier(),
                    b.getFinalPrice(),
                    this.productNames,
                    this.vatObjects,
                    this.prices,
                    this.amounts,
                    this.discount,
                    b.getCustomText(),
                    currency == null ? null : b.getFormattedFinalPrice(currency, true),
                    b.getWaiter(), paymentMethodTitle,
                    b.getBonIdentification(),
                    b.getFiscalSubscriber() == null ? null : b.getFiscalSubscriber().getVatNumber()));
        }

        return data.toArray(new NovitusData[data.size()]);
    }
}
