/*
 * Base Bon job: each of its five factory methods builds the Bon layout for one backend (bitmap,
 * UPOS, POSNET, Novitus, ESC/POS) from the current Context and this facade.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;

/**
 * Subclassed by BonCancelTemplate, which swaps every backend for its cancel variant and reports a
 * different type.
 */
public class BonTemplate extends TemplateFacade {

    public BonTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.BonTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.BonTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.BonTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.BonTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.BonTemplate(getContext(), this);
    }

    /**
     * The Bon job is tagged TEMPLATE_KITCHEN rather than a Bon-named constant, so code switching
     * on the type must look for that value.
     */
    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_KITCHEN;
    }

}
