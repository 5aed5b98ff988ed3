/*
 * Cancel receipt layout that adds nothing of its own, so it prints exactly what BillTemplate
 * prints.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BillCancelTemplate extends BillTemplate {
    public BillCancelTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }
}
