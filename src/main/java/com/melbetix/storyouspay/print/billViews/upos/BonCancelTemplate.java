/*
 * Cancellation bon that reuses BonTemplate unchanged; its extra heading comes from the facade's
 * template type check there.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BonCancelTemplate extends BonTemplate {
    public BonCancelTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }
}
