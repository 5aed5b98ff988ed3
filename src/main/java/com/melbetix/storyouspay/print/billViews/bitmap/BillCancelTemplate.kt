package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import com.melbetix.storyouspay.print.billViews.TemplateFacade

/**
 * See [Template]
 */
class BillCancelTemplate(context: Context, templateFacade: TemplateFacade) : BillFiscalTemplate(context, templateFacade)
