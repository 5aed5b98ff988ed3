/*
 * Binds the fiscal bill to its per-backend renderers: each of the five factory methods returns a
 * new template from the matching package, built with the facade's Context and a reference to this
 * object, while getTemplateType reports TEMPLATE_FISCAL_BILL.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

public class BillFiscalTemplate extends BillTemplate {

    public BillFiscalTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.BillFiscalTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.BillFiscalTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.BillFiscalTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.BillFiscalTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.BillFiscalTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        // The constant differs from TEMPLATE_BILL even though this class inherits from
        // BillTemplate, so type checks can tell the two apart.
        return TemplateFacade.TEMPLATE_FISCAL_BILL;
    }

}
