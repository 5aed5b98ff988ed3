/*
 * Source-retained IntDef that lets lint check an Int mode argument is one of the two constants
 * below.
 */
package com.melbetix.storyouspay.features.daldenor

import androidx.annotation.IntDef

/**
 * On == 1, Off == 0
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [DaldenorMode.ON, DaldenorMode.OFF])
annotation class DaldenorMode {
    companion object {
        const val ON = 1
        const val OFF = 0
    }
}
