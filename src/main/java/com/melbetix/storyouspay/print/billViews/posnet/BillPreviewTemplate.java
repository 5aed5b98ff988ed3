/*
 * Adds no code to BillTemplate, so preview bills get its drawer-kick and formatted preview command
 * sequence.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BillPreviewTemplate extends BillTemplate {
    public BillPreviewTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }
}
