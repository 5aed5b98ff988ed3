/*
 * Returns the shared printer object from any Context, binding first when its state is lost.
 */
@file:JvmName("SunmiPrintServiceKt")

package com.melbetix.storyouspay.model.externalDevice.printer.sunmi

import android.content.Context

internal fun Context.getSunmiPrintService() = SunmiPrintService.apply {
    initService(this@getSunmiPrintService)
}
