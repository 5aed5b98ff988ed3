/*
 * Wires the Daldenor movement printout to a dedicated MovementTemplate in each of the five printer
 * packages: bitmap, UPOS, POSNET, Novitus and ESC/POS. Each getter builds a new template, passing
 * the context and this facade. The getters rely on type inference, so each return type is the
 * concrete MovementTemplate class of its package.
 */
package com.melbetix.storyouspay.print.billViews

import android.content.Context
import com.melbetix.storyouspay.print.billViews.bitmap.MovementTemplate as BitmapTemplate
import com.melbetix.storyouspay.print.billViews.escpos.MovementTemplate as EscPosTemplate
import com.melbetix.storyouspay.print.billViews.novitus.MovementTemplate as NOVITUSTemplate
import com.melbetix.storyouspay.print.billViews.posnet.MovementTemplate as POSNETTemplate
import com.melbetix.storyouspay.print.billViews.upos.MovementTemplate as UPOSTemplate

class MovementTemplate(context: Context) : TemplateFacade(context) {

    override fun createBitmapTemplate() = BitmapTemplate(context, this)
    override fun getUPOSTemplate() = UPOSTemplate(context, this)
    override fun getPOSNETTemplate() = POSNETTemplate(context, this)
    override fun getNovitusTemplate() = NOVITUSTemplate(context, this)
    override fun getEscPosTemplate() = EscPosTemplate(context, this)
    /**
     * This is a negative type value, like the -3 used by DaldenorOfflineOverviewTemplate.
     */
    override fun getTemplateType(): Int = TemplateFacade.TEMPLATE_DALDENOR_MOVEMENT
}
