/*
 * Defines payment progress codes and a check for unfinished payments.
 */
@file:JvmName("PaymentProgressStateKt")

package com.melbetix.storyouspay.paymentProcess

import com.melbetix.storyouspay.model.paymentSession.PayDataStorage

const val STATE_RUNNING = 0
const val STATE_SUCCESS = 1
const val STATE_FAILED = -1
const val STATE_GET_INVOICE_NUMBER_FAILED = -2

/**
 * Only success and failure end a payment, so STATE_GET_INVOICE_NUMBER_FAILED (-2) still counts as
 * running.
 */
fun Pair<PayDataStorage, Int>?.isRunning(): Boolean =
    this != null && second != STATE_SUCCESS && second != STATE_FAILED
