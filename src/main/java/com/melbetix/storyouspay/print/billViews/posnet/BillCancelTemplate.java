/*
 * Adds no code to BillTemplate, so these bills go through the same drawer-kick and preview command
 * sequence.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BillCancelTemplate extends BillTemplate {
    public BillCancelTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }
}
