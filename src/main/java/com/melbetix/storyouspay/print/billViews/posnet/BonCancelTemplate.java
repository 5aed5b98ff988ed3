/*
 * Adds no code; BonTemplate detects this subtype with instanceof and passes true for its cancel
 * flag.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BonCancelTemplate extends BonTemplate {
    public BonCancelTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }
}
