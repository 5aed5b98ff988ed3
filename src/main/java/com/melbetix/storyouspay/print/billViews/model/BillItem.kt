/*
 * Text fields of one printed bill row, with nested child rows and an indentation flag.
 */
package com.melbetix.storyouspay.print.billViews.model

interface BillItem {
    val title: String

    val quantity: String

    val unitPrice: String

    val totalPrice: String

    val tax: String

    val children: List<BillItem>

    val indented: Boolean get() = false
}
