/*
 * Selects the layouts for a move-to-room confirmation on each printer family and inherits
 * everything else from BillPreviewTemplate. Bitmap, ESC/POS and Novitus printers get dedicated
 * move-to-room templates. POSNET and UPOS fall back to the plain bill preview layouts of their
 * packages. Every getter builds a new template, passing the context and this facade.
 */
package com.melbetix.storyouspay.print.billViews

import android.content.Context
import com.melbetix.storyouspay.print.billViews.bitmap.Template
import com.melbetix.storyouspay.print.billViews.bitmap.MoveToRoomConfirmationTemplate as BitmapTemplate
import com.melbetix.storyouspay.print.billViews.escpos.MoveToRoomConfirmationTemplate as EscPosTemplate
import com.melbetix.storyouspay.print.billViews.escpos.Template as EscPosBaseTemplate
import com.melbetix.storyouspay.print.billViews.novitus.MoveToRoomConfirmationTemplate as NovitusTemplate
import com.melbetix.storyouspay.print.billViews.novitus.Template as NovitusBaseTemplate
import com.melbetix.storyouspay.print.billViews.posnet.BillPreviewTemplate as PosnetTemplate
import com.melbetix.storyouspay.print.billViews.posnet.Template as PosnetBaseTemplate
import com.melbetix.storyouspay.print.billViews.upos.BillPreviewTemplate as UposTemplate
import com.melbetix.storyouspay.print.billViews.upos.Template as UposBaseTemplate

class MoveToRoomConfirmationTemplate(context: Context) : BillPreviewTemplate(context) {

    override fun createBitmapTemplate(): Template = BitmapTemplate(context, this)
    /**
     * The imported alias refers to the POSNET bill preview layout, not a move-to-room one. The
     * same holds for the UPOS getter below.
     */
    override fun getPOSNETTemplate(): PosnetBaseTemplate = PosnetTemplate(context, this)
    override fun getUPOSTemplate(): UposBaseTemplate = UposTemplate(context, this)
    override fun getNovitusTemplate(): NovitusBaseTemplate = NovitusTemplate(context, this)
    override fun getEscPosTemplate(): EscPosBaseTemplate = EscPosTemplate(context, this)
    override fun getTemplateType(): Int = TemplateFacade.TEMPLATE_MOVE_TO_ROOM_CONFIRMATION
}
