/*
 * Declares no properties, so it carries no data from a response.
 */
package com.melbetix.storyouspay.api.model

class CashlessPaymentResponse
