/*
 * Adds urlWrapper, which wraps this service with a Context in AdminRelayServiceWrapper.
 */
package com.melbetix.storyouspay.api

import android.content.Context

fun AdminRelayService.urlWrapper(ctx: Context) = AdminRelayServiceWrapper(ctx, this)
