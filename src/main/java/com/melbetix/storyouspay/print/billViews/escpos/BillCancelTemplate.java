/*
 * Reuses BillFiscalTemplate unchanged, only passing the context and facade up, so it prints the
 * inherited fiscal bill layout.
 */
package com.melbetix.storyouspay.print.billViews.escpos;

import android.content.Context;

import com.melbetix.storyouspay.print.billViews.TemplateFacade;

public class BillCancelTemplate extends BillFiscalTemplate {

    public BillCancelTemplate(Context context, TemplateFacade templateFacade) {
        super(context, templateFacade);
    }

}
