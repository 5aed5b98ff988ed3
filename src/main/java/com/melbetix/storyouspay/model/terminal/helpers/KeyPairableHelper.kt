/*
 * Contract for helpers that acquire a key using a Context and delete it, with each call given a
 * PosCallBack.
 */
package com.melbetix.storyouspay.model.terminal.helpers

import android.content.Context

import com.melbetix.storyouspay.model.terminal.PosCallBack

interface KeyPairableHelper {
    fun acquireKey(context: Context, callback: PosCallBack)
    fun deleteKey(callback: PosCallBack)
}
