/*
 * Pairs a printable bill item with its cancelled flag.
 */
package com.melbetix.storyouspay.httpserver

import com.melbetix.storyouspay.print.PrintableBillItem

data class KitchenScreenItem(
	val billItem: PrintableBillItem,
	val cancelled: Boolean,
)
