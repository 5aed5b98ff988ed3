/*
 * Marks Int values as one of the three fiscal state codes so Android lint checks them, and the
 * annotation is kept at runtime.
 */
package com.melbetix.fiscaltasksapi.api

import androidx.annotation.IntDef

@IntDef(FISCAL_STATE_OK, FISCAL_STATE_TIMEOUT, FISCAL_STATE_ERROR)
@Retention(AnnotationRetention.RUNTIME)
annotation class State
