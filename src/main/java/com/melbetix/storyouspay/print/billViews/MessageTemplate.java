/*
 * Serves the message job across five backends by returning a new backend template built with
 * getContext() and this facade, and tags it TEMPLATE_MESSAGE.
 */
package com.melbetix.storyouspay.print.billViews;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.bitmap.Template;
import com.melbetix.storyouspay.print.billViews.posnet.ServiceReportTemplate;

/**
 * Extends TemplateFacade directly, outside the bill and Bon families.
 */
public class MessageTemplate extends TemplateFacade {

    public MessageTemplate(Context context) {
        super(context);
    }

    @Override
    protected Template createBitmapTemplate() {
        return new com.melbetix.storyouspay.print.billViews.bitmap.MessageTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.upos.Template getUPOSTemplate() {
        return new com.melbetix.storyouspay.print.billViews.upos.MessageTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.novitus.Template getNovitusTemplate() {
        return new com.melbetix.storyouspay.print.billViews.novitus.MessageTemplate(getContext(), this);
    }

    @Override
    protected com.melbetix.storyouspay.print.billViews.escpos.Template getEscPosTemplate() {
        return new com.melbetix.storyouspay.print.billViews.escpos.MessageTemplate(getContext(), this);
    }

    /**
     * POSNET output does not use a message-named class: it is served by ServiceReportTemplate, so
     * a message sent to a POSNET device takes that layout.
     */
    @Override
    protected com.melbetix.storyouspay.print.billViews.posnet.Template getPOSNETTemplate() {
        return new ServiceReportTemplate(getContext(), this);
    }

    @Override
    public int getTemplateType() {
        return TemplateFacade.TEMPLATE_MESSAGE;
    }

}
