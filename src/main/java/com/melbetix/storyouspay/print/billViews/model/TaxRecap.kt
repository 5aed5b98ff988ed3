package com.melbetix.storyouspay.print.billViews.model

/**
 * One row of the VAT recap, with every amount already formatted as text.
 */
interface TaxRecap {

    val name: String

    val withoutTax: String

    val tax: String

    val sum: String
}
