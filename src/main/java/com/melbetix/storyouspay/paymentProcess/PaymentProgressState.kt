/*
 * Source-only lint marker limiting ints to the four payment progress constants.
 */
package com.melbetix.storyouspay.paymentProcess

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(STATE_RUNNING, STATE_SUCCESS, STATE_FAILED, STATE_GET_INVOICE_NUMBER_FAILED)
annotation class PaymentProgressState
