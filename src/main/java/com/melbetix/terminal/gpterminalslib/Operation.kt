/*
 * Lets lint restrict annotated strings to the payment or cancel codes.
 */
package com.melbetix.terminal.gpterminalslib

import androidx.annotation.StringDef

@StringDef(
    OPERATION_PAYMENT,
    OPERATION_CANCEL
)
@Retention(AnnotationRetention.RUNTIME)
annotation class Operation
