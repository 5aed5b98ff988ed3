/*
 * Prints an invoice outside the fiscal path: it extends BillTemplate instead of BillFiscalTemplate
 * and reports TEMPLATE_NON_FISCAL_INVOICE. POSNET, UPOS and Novitus get dedicated non-fiscal
 * invoice templates, while the bitmap and ESC/POS backends reuse the InvoiceTemplate classes from
 * their packages, each built with getContext() and this facade.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.posnet.Template;

public class NonFiscalInvoiceTemplate extends BillTemplate {

    public NonFiscalInvoiceTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.NonFiscalInvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.NonFiscalInvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.NonFiscalInvoiceTemplate(getContext(), this);
    }

    /**
     * Bitmap output shares the fiscal invoice layout class, so a change to bitmap.InvoiceTemplate
     * affects both invoice kinds.
     */
    @Override
    protected com.melbetix.storyouspay.print.billViews.bitmap.Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.InvoiceTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.InvoiceTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_NON_FISCAL_INVOICE;
    }

}
