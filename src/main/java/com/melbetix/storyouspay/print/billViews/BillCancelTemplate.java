/*
 * Maps the cancel-bill print job onto five output backends: bitmap, UPOS, POSNET, Novitus and
 * ESC/POS. Each factory method builds a fresh backend template from the current Context and hands
 * it this facade, and getTemplateType tags the job with TEMPLATE_CANCEL_BILL.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

/**
 * Package-private and derived from BillTemplate, yet every backend factory is overridden here, so
 * none of BillTemplate's backend layouts carry over to a cancelled bill.
 */
class BillCancelTemplate extends BillTemplate {

    BillCancelTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.BillCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.BillCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.BillCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.BillCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.BillCancelTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_CANCEL_BILL;
    }

}
