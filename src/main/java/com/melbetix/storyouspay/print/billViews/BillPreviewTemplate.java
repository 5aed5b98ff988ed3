/*
 * Supplies the bill-preview variant of each print backend: bitmap, UPOS, POSNET, Novitus and
 * ESC/POS. Every factory call constructs a new backend object from getContext() and this facade,
 * and getTemplateType marks the job as TEMPLATE_BILL_PREVIEW.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

/**
 * Extends TemplateFacade directly rather than BillTemplate, so a preview inherits nothing from
 * BillTemplate and must define every backend itself, as it does below.
 */
public class BillPreviewTemplate extends TemplateFacade {

    public BillPreviewTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.BillPreviewTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.BillPreviewTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.BillPreviewTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.BillPreviewTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.BillPreviewTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_BILL_PREVIEW;
    }

}
