/*
 * Declares one operation that hands a PosCallBack and an Android Context to an implementation.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context

import com.melbetix.storyouspay.model.terminal.PosCallBack

interface CallBackConvertor {
    fun toCallback(callBack: PosCallBack, context: Context)
}
