/*
 * Provides the cancellation version of the Bon job for five backends, each factory returning a new
 * template built from getContext() and this facade; getTemplateType reports TEMPLATE_CANCEL.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

/**
 * Inherits from BonTemplate but overrides all of its backend factories.
 */
public class BonCancelTemplate extends BonTemplate {

    public BonCancelTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.BonCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.BonCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.BonCancelTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.BonCancelTemplate(getContext(), this);
    }

    /**
     * The return type is narrowed to escpos.BonCancelTemplate, a covariant override, so code
     * holding a BonCancelTemplate reference gets the concrete ESC/POS class without a cast.
     */
    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.BonCancelTemplate getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.BonCancelTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_CANCEL;
    }

}
