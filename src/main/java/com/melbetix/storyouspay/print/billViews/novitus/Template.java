/*
 * Abstract base for Novitus templates. It keeps the Context and TemplateFacade given at
 * construction and routes string lookups through the facade. Subclasses turn a bill and a printer
 * driver into an ordered array of NovitusData commands.
 */
package com.melbetix.storyouspay.print.billViews.novitus;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;
import com.melbetix.storyouspay.print.printCommands.NovitusData;

public abstract class Template {

    private Context context;
    private TemplateFacade templateFacade;

    public Template(Context context, TemplateFacade templateFacade) {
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
     * The format arguments go to the facade unchanged, and the placeholders are filled there.
     */
    protected String getString(int id, Object... formatArgs) {
        return templateFacade.getString(id, formatArgs);
    }

    public abstract NovitusData[] getData(PrintableBill bill, PrinterDriver printer);
}
