/*
 * Abstract base for Posnet templates: it holds the Context and TemplateFacade given at
 * construction and routes string lookups through the facade, leaving each subclass to turn a
 * PrintableBill into an array of PosnetData commands.
 */
package com.melbetix.storyouspay.print.billViews.posnet;

import android.content.Context;

import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.PosnetData;

public abstract class Template {
    private Context context;
    private TemplateFacade templateFacade;

    public Template(Context context, TemplateFacade templateFacade ) {
        this.context = context;
        this.templateFacade = templateFacade;
    }

    public Context getContext() {
        return context;
    }

    public TemplateFacade getTemplateFacade() {
        return templateFacade;
    }

    protected String getString(int id) {
        return templateFacade.getString(id);
    }

    /**
     * Placeholder formatting is done by the facade with params, not by the Context.
     */
    protected String getString(int id, Object ...params) {
        return templateFacade.getString(id, params);
    }

    public abstract PosnetData[] getData(PrintableBill bill);
}
