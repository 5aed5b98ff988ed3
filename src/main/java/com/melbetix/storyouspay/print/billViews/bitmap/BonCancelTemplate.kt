package com.melbetix.storyouspay.print.billViews.bitmap

import android.content.Context
import com.melbetix.storyouspay.print.billViews.TemplateFacade

/**
 * Template for printing cancel bon, same as the template for printing normal bon.
 */
class BonCancelTemplate
/**
 * No overrides, so any BonTemplate change also changes cancel bons.
 */
constructor(context: Context, templateFacade: TemplateFacade) :
    BonTemplate(context, templateFacade) {
}
