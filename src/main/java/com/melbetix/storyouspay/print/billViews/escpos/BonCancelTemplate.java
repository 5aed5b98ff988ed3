/*
 * Reuses BonTemplate unchanged, passing the context and facade up, so it prints exactly the
 * inherited layout.
 */
package com.melbetix.storyouspay.print.billViews.escpos;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BonCancelTemplate extends BonTemplate {
    public BonCancelTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

}
