/*
 * Settings job for printer backends: UPOS, POSNET and Novitus each get a dedicated settings
 * template, and getTemplateType reports TEMPLATE_SETTINGS.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.upos.Template;

/**
 * ESC/POS is not overridden, so that backend falls back to BillTemplate's escpos.BillTemplate.
 */
class SettingsTemplate extends BillTemplate {

    SettingsTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.SettingsTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new com.melbetix.storyouspay.print.billViews.posnet.SettingsTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.SettingsTemplate(getContext(), this);
    }

    /**
     * Returns null, so there is no bitmap rendering for settings and anything calling this factory
     * must handle null.
     */
    @Override
    protected com.melbetix.storyouspay.print.billViews.bitmap.Template createBitmapTemplate() {
        return null;
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_SETTINGS;
    }

}
