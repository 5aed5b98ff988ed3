/*
 * Builds the Posnet command list that sets a printer's receipt header from the bill's merchant
 * data and, when one can be loaded, the merchant's 2-inch logo image. getData assembles the header
 * lines, tries a synchronous logo load through a FileRepository, and picks one of two command
 * orders depending on whether that load returned a bitmap.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;
import android.graphics.Bitmap;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.model.Merchant;
import com.melbetix.storyouspay.print.printCommands.PosnetData;
import com.melbetix.storyouspay.repositories.FileRepository;

import java.util.ArrayList;
import java.util.List;

public class SettingsTemplate extends Template {
    private final FileRepository mFileRepository;

    public SettingsTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
        mFileRepository = new FileRepository();
    }

    @Override
    public PosnetData[] getData(PrintableBill bill) {
        List<PosnetData> data = new ArrayList<>();

        // Five header lines in fixed order: company, street, zip code with town, the ico line and
        // the BDO number line; the header command receives this array as built.
        String[] headerLines = new String[5];

        Merchant merchant = bill.getMerchant();
        headerLines[0] = merchant.getCompany();
        headerLines[1] = merchant.getStreet();
        headerLines[2] = String.format("%s %s", merchant.getZipNo(), merchant.getTown());
        headerLines[3] = getString(R.string.bill_ico, merchant.getIco());
        headerLines[4] = getString(R.string.bdo_number, bill.getBdoNumber());

        // The load result alone decides the command order below, and a null result selects the
        // branch that turns the header logo off.
        Bitmap merchantLogo = mFileRepository.loadSync(getContext(), bill.getBillImageUrl2Inch());
        if (merchantLogo != null) {
            data.add(PosnetData.createUploadMelbetixLogoCommand());
            data.add(PosnetData.createUploadMerchantLogoCommand(merchantLogo));
            data.add(PosnetData.createSetHeaderCommand(headerLines));
        } else {
            data.add(PosnetData.createSetHeaderCommand(headerLines));
            data.add(PosnetData.createUploadMelbetixLogoCommand());
            data.add(PosnetData.createDisableHeaderLogoCommand());
        }

        return data.toArray(new PosnetData[0]);
    }
}
