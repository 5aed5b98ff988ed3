/*
 * Builds the settings upload for a Novitus device from a bill's merchant data. The bill's 2-inch
 * logo is loaded through a FileRepository. Company, street, ICO, zip, town and an optional BDO
 * number are packed into one header command. It returns three commands in a fixed order: the logo
 * (set or clear), the header, and then the VAT table from PayOptions.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.NovitusSetHeaderData;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.model.Merchant;
import com.melbetix.storyouspay.print.printCommands.NovitusData;
import com.melbetix.storyouspay.repositories.FileRepository;

public class SettingsTemplate extends Template {

    /**
     * Each template instance creates its own repository and uses it only to load the logo bitmap.
     */
    private final FileRepository mFileRepository = new FileRepository();

    public SettingsTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

    @Override
    public NovitusData[] getData(PrintableBill bill, PrinterDriver printer) {
        Merchant merchant = bill.getMerchant();

        // loadSync hands back the bitmap directly; a null result selects the clear-logo branch
        // below.
        Bitmap logo = mFileRepository.loadSync(getContext(), bill.getBillImageUrl2Inch());
        String company = merchant.getCompany();
        String merchantStreet = merchant.getStreet();
        // The header gets the ICO twice: the raw value, and the same value formatted through the
        // bill_ico string.
        String merchantIcoOrId = merchant.getIco();
        String merchantIco = getString(R.string.bill_ico, merchant.getIco());
        String merchantZip = merchant.getZipNo();
        String merchantTown = merchant.getTown();
        String bdoNumber;
        // An empty or null BDO number gives an empty string rather than a label with no value
        // after it.
        if (TextUtils.isEmpty(bill.getBdoNumber())) {
            bdoNumber = "";
        } else {
            bdoNumber = getString(R.string.bdo_number, bill.getBdoNumber());
        }

        NovitusData headerCommand = NovitusData.createSetHeaderCommand(new NovitusSetHeaderData(
                company,
                merchantStreet,
                merchantIcoOrId,
                merchantIco,
                merchantZip,
                merchantTown,
                bdoNumber));

        // Both branches return exactly three commands. Without a logo, an explicit clear command
        // takes the first slot, so the array shape does not depend on the logo.
        if (logo != null) {
            return new NovitusData[]{NovitusData.createSetLogoCommand(logo), headerCommand, NovitusData.createSetVatsCommand(PayOptions.getVats())};
        }
        return new NovitusData[]{NovitusData.createClearLogoCommand(), headerCommand, NovitusData.createSetVatsCommand(PayOptions.getVats())};
    }
}
