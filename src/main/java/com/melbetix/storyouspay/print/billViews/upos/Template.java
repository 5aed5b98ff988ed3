/*
 * Base for the UPOS bill templates: it keeps the Context and TemplateFacade given at construction,
 * routes string lookups to the facade, and leaves fillData to subclasses.
 */
package com.melbetix.storyouspay.print.billViews.upos;

import android.content.Context;

import com.melbetix.storyouspay.model.externalDevice.printer.drivers.PrinterDriver;
import com.melbetix.storyouspay.print.PrintableBill;
import com.melbetix.storyouspay.print.UPOSCommandBuilder;
import com.melbetix.storyouspay.print.billViews.TemplateFacade;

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
    * Both overloads forward to the facade rather than the Context, so resource text comes from the
    * facade.
    */
   protected String getString(int id, Object... arg) {
      return templateFacade.getString(id, arg);
   }

   /**
    * Subclasses append their UPOS commands to commandBuilder and may chain to a parent's fillData,
    * as InvoiceTemplate does through super.
    */
   public abstract void fillData(UPOSCommandBuilder commandBuilder, PrintableBill bill, PrinterDriver printerSettings);
}
