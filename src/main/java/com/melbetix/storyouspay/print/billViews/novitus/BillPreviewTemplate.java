package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

/**
 * Adds nothing of its own; everything it prints comes from BillTemplate.getData.
 */
public class BillPreviewTemplate extends BillTemplate {
    public BillPreviewTemplate(Context context, TemplateFacade facade) {
        super(context, facade);
    }
}
