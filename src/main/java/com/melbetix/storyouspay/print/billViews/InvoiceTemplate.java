/*
 * Gives the invoice job its own renderer for every backend while still extending
 * BillFiscalTemplate. Each factory creates a new invoice template from the matching package using
 * getContext() and this facade, and getTemplateType reports TEMPLATE_INVOICE.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

/**
 * Because all five factories and the type are overridden, none of BillFiscalTemplate's backend
 * choices survive; the inheritance lets an invoice be passed where a BillFiscalTemplate or
 * BillTemplate is expected.
 */
public class InvoiceTemplate extends BillFiscalTemplate {

    public InvoiceTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.InvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.InvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.InvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.InvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.InvoiceTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_INVOICE;
    }
}
