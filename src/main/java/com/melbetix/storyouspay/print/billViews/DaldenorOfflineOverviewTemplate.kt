/*
 * Picks which layout renders the Daldenor offline overview on each printer family. Bitmap and
 * ESC/POS output get dedicated overview templates, each built with this facade as its owner, while
 * the POSNET, UPOS and Novitus getters return null. It extends TemplateFacade directly and accepts
 * a nullable Context, which it forwards unchanged to TemplateFacade and to both templates.
 */
package com.melbetix.storyouspay.print.billViews

import android.content.Context
import com.melbetix.storyouspay.print.billViews.bitmap.Template
import com.melbetix.storyouspay.print.billViews.bitmap.DaldenorOfflineOverviewTemplate as BitmapTemplate
import com.melbetix.storyouspay.print.billViews.escpos.DaldenorOfflineOverviewTemplate as EscPosTemplate
import com.melbetix.storyouspay.print.billViews.escpos.Template as EscPosBaseTemplate
import com.melbetix.storyouspay.print.billViews.novitus.Template as NovitusBaseTemplate
import com.melbetix.storyouspay.print.billViews.posnet.Template as PosnetBaseTemplate
import com.melbetix.storyouspay.print.billViews.upos.Template as UposBaseTemplate

class DaldenorOfflineOverviewTemplate(context : Context?) : TemplateFacade(context) {

    /**
     * A fresh template is built on every call, and nothing is cached here.
     */
    override fun createBitmapTemplate(): Template = BitmapTemplate(context, this)

    // Only bitmap and ESC/POS printers support this overview
    override fun getPOSNETTemplate(): PosnetBaseTemplate? = null
    override fun getUPOSTemplate(): UposBaseTemplate? = null
    override fun getNovitusTemplate(): NovitusBaseTemplate? = null
    override fun getEscPosTemplate(): EscPosBaseTemplate = EscPosTemplate(context, this)
    override fun getTemplateType(): Int = TemplateFacade.TEMPLATE_DALDENOR_OFFLINE_OVERVIEW

}
