/*
 * Sealed parent of PaymentResult, and its toCallback contract comes from CallBackConvertor.
 */
package com.melbetix.storyouspay.model.terminal.helpers

sealed interface PaymentState : CallBackConvertor
