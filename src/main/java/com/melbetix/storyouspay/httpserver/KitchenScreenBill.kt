/*
 * Keeps a kitchen-screen view of a bill as per-item rows and records cancellations. Cancelling
 * takes quantity from the newest active rows with the same item id and moves it into one cancelled
 * row per id. Two bills are equal when their ids match.
 */
package com.melbetix.storyouspay.httpserver

import com.melbetix.storyouspay.print.PrintableBill
import com.melbetix.storyouspay.print.PrintableBillItem
import kotlin.math.min

data class KitchenScreenBill(
	val id: String,
	val billData: PrintableBill,
	val billItems: MutableList<KitchenScreenItem> = billData.items.map {
		KitchenScreenItem(it.clone(), false)
	}.toMutableList()
) {

	/**
	 * Marks [quantityRemaining] quantity of the [item] as cancelled.
	 */
	fun cancelItem(item: PrintableBillItem, quantityRemaining: Double): Double {
		var cancelled = 0.0

		for (screenItem in billItems.filter { it.billItem.psItemId == item.psItemId && !it.cancelled }.reversed()) {

			if (quantityRemaining <= cancelled) break
			val billItem = screenItem.billItem

			// With active rows of 2 and 3 and 4 to cancel, the later row gives 3 and the earlier
			// row gives 1.
			val quantity = min(billItem.quantity, quantityRemaining - cancelled)

			billItem.quantity -= quantity

			var insertionIndex = billItems.indexOf(screenItem)
			if (billItem.quantity <= 0.0) {
				billItems.remove(screenItem)
				// When the emptied row is removed, the cancelled row takes its index. Otherwise it
				// goes right after the row.
				insertionIndex--
			}

			insertionIndex += 1

			val cancelledItem = item.clone()

			addCancelledItem(insertionIndex, quantity = quantity, item = cancelledItem)

			cancelled += quantity
		}

		return cancelled
	}

	private fun addCancelledItem(toIndex: Int, quantity: Double, item: PrintableBillItem) {
		// An existing cancelled row for this id absorbs the quantity, so toIndex is unused.
		val exists = billItems.firstOrNull { it.billItem.psItemId == item.psItemId && it.cancelled }
		if (exists != null) {
			exists.billItem.quantity += quantity
		} else {
			item.quantity = quantity
			billItems.add(toIndex, KitchenScreenItem(item, cancelled = true))
		}
	}

	override fun equals(other: Any?): Boolean {
		if (other !is KitchenScreenBill) return false
		return id == other.id
	}

	override fun hashCode(): Int = id.hashCode()
}
