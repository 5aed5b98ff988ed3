/*
 * Base bill job that picks the bill layout for each backend: each factory method creates a new
 * template from the matching package with the current Context and this facade, and getTemplateType
 * returns TEMPLATE_BILL.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

/**
 * Parent of BillCancelTemplate, BillFiscalTemplate, NonFiscalInvoiceTemplate and SettingsTemplate;
 * a subclass that leaves a factory unoverridden falls back to the bill layout defined here, as
 * SettingsTemplate does for ESC/POS.
 */
public class BillTemplate extends TemplateFacade {

    public BillTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.BillTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.BillTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.BillTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.BillTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.BillTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_BILL;
    }

}
