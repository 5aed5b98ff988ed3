/*
 * Only forwards its constructor arguments; BonTemplate detects this subclass with instanceof and
 * adds a STORNO banner.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BonCancelTemplate extends BonTemplate {
    public BonCancelTemplate(Context c, TemplateFacade facade) {
        super(c, facade);
    }
}
