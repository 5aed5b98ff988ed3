/*
 * Builds PrintableBill objects for printing: kitchen bills from ordered items, pay bills from
 * payment items, and plain message or terminal-ticket bills. The kitchen path first runs
 * groupItems to merge items that look the same, then turns each inner payment item into a bill
 * line, turns dividers into separators and marks each item as printed. The pay path flattens the
 * payment items, applies the first IgnoreInBillPrintRule, looks up each item's menu type, and
 * refills a bill that the caller passes in. The async variant builds the pay bill on the default
 * dispatcher and hands the result to a callback.
 */
package com.melbetix.storyouspay.print

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.model.IgnoreInBillPrintRule
import com.melbetix.storyouspay.menu.MenuRepository
import com.melbetix.storyouspay.model.PaymentMethod
import com.melbetix.storyouspay.model.paymentSession.AdditionsPaymentItem
import com.melbetix.storyouspay.model.paymentSession.OrderedItem
import com.melbetix.storyouspay.model.paymentSession.PaymentDivider
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.repositories.PrintRepository
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.structures.PaymentItemList
import com.melbetix.storyouspay.utils.PaymentUtils
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.math.BigDecimal
import java.util.Collections
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillCreator(repositoryProvider: IRepositoryProvider) : CoroutineScope by CoroutineProviderScope() {
	private val menuRepository: MenuRepository = repositoryProvider.menu
	private val printRepository: PrintRepository = repositoryProvider.print

	fun createPrintableKitchenBill(
		context: Context?,
		items: List<OrderedItem>,
		paymentSession: PaymentSession,
		waiter: String?,
		shouldPrintOrderNumber: Boolean,
		printerId: String
	): PrintableBill? {
		// Dividers become separator lines; every other entry is cast to PaymentItem and expanded
		// into its inner items.
		val printableItems = groupItems(items)
			.flatMap { orderedItem ->
				when (orderedItem) {
					is PaymentDivider -> listOf(PrintableBillItem.createSeparator(orderedItem.title))
					else -> (orderedItem as PaymentItem).items.flatMap { paymentItem ->
						val bodyItem = createPrintableBillItem(paymentItem, printerId)
						// An addition is printed as repeated lines of ±1 rather than as one line
						// with a count. A quantity of 3.0 gives three lines of 1.0, and -2.0 gives
						// two lines of -1.0. The toInt call truncates, so 2.5 gives two lines and
						// 0.0 gives no line at all.
						val count = if(paymentItem.isAddition) {
							abs(bodyItem.quantity).toInt().also {
								bodyItem.quantity = bodyItem.quantity.sign
							}
						} else {
							1
						}

						paymentItem.isPrinted(true)

						// The list holds count references to the same bodyItem instance, not
						// separate copies.
						Collections.nCopies(count, bodyItem)
					}
				}
			}

		// Returns null when nothing is printable, for example when items is empty.
		return if (printableItems.isEmpty()) {
			null
		} else {
			PrintableBill().apply {
				issueDate = TimestampUtilWrapper.getDate()
				tableIdentifier = paymentSession.deskCode
				paymentSessionTitle = paymentSession.getTitle(context)
				paymentSessionCode = paymentSession.paymentSessionCode
				this.waiter = waiter
				bonIdentification =
					paymentSession.note.numberToCallOut?.takeIf { shouldPrintOrderNumber }
				personCount = paymentSession.note.personCount
				addAllItem(printableItems)
			}
		}
	}

	/**
	 * Builds the merge key for groupItems. Additions compare title and note plus their addition
	 * titles and per-main counts. Other payment items compare title, note and menu-set instance
	 * over all flattened entries. Sorting makes the order of entries irrelevant, and anything
	 * else, such as a divider, is keyed by its own hash.
	 */
	private fun OrderedItem.getVisualHashCode(): Int = when (this) {
		is AdditionsPaymentItem -> {
			listOf("$title:${note}") + additionItems.values.map {
				"${it.title}:${it.additionReference?.countPerMainItem}"
			}.sorted()
		}
		is PaymentItem -> flatten().map { "${it.title}:${it.note}:${it.menuSet?.instanceId}" }.sorted()
		else -> this
	}.hashCode()

	// Consecutive payment items form one group; items within a group that look the same on the bill are merged
	fun groupItems(items: List<OrderedItem>): List<OrderedItem> {
		// Trace for [A, A, D, B] where D is a divider: the groups are [A, A] and [D, B], and the
		// output is [A merged with A, D, B]. groupBy keeps keys in first-seen order, so the
		// original order of the items survives.
		return items
			.fold(mutableListOf<MutableList<OrderedItem>>()) { acc, x ->
				when (x) {
					is PaymentItem -> {
						// A payment item joins the last group, even one started by a divider. Any
						// non-payment entry always opens a new group.
						acc.lastOrNull()
					}
					else -> null
				}
					?.run { add(x.clone()) }
					?: mutableListOf(x.clone()).also { acc.add(it) }
				acc
			}
			.flatMap { list ->
				list
					.groupBy { it.getVisualHashCode() }
					.map { (_, value) ->
						value.filterIsInstance<PaymentItem>().takeIf { it.isNotEmpty() }?.reduce { acc, paymentItem ->
							acc.apply { concat(paymentItem) }
						} ?: value.first()
					}
			}
	}

	private fun createPrintableBillItem(paymentItem: PaymentItem, printerId: String): PrintableBillItem =
		PrintableBillItem.create(
			paymentItem.toString(),
			paymentItem.price.value,
			adjustQuantity(paymentItem),
			paymentItem.measure,
			paymentItem.vat,
			paymentItem.note,
			paymentItem.psItemCode,
			paymentItem.menuSet,
			getPrintAttributesForItem(paymentItem, printerId)
		)


	/**
	 * An addition tied to a main item prints its per-main count; any other item prints its own
	 * quantity.
	 */
	private fun adjustQuantity(item: PaymentItem) = item.additionReference?.countPerMainItem?.toDouble() ?: item.quantity.toDouble()

	/**
	 * Starts from the attributes this item defines for printerId, if it has any.
	 */
	private fun getPrintAttributesForItem(item: PaymentItem, printerId: String): MutableList<String> = mutableListOf<String>().apply {
		item.printAttributes[printerId]?.let { addAll(it) }
		if (item.isAddition) {
			add("signAsQuantity")
			add("indented")
		}
	}

	suspend fun createPrintablePayBill(
		printableBill: PrintableBill?,
		tableIdentifier: String?,
		psTitle: String?,
		psCode: String?,
		paymentItems: PaymentItemList?,
		paymentMethod: PaymentMethod?,
		discount: Double,
		payTime: String?,
		waiter: String?,
		numberToCallOut: String?,
		shouldPrintPaymentMethod: Boolean,
	): PrintableBill? {
		val printRules = printRepository.printRules;

		var filteredItems = PaymentUtils.flattenItems(paymentItems)
		// Only the first IgnoreInBillPrintRule is used. Its selector yields the menu item id for
		// items whose original price is zero and null otherwise. A non-null result replaces
		// filteredItems.
		printRules.filterIsInstance<IgnoreInBillPrintRule>()
			.firstOrNull()
			?.filterProducts(filteredItems) {
				if (it.price.originValue.compareTo(BigDecimal.ZERO) == 0
				) {
					it.menuItem?.id?.toString()
				} else {
					null
				}
			}?.let { filteredItems = it }

		val billItems = filteredItems.map { item ->
				val printAttributes = mutableListOf<String>().apply {
					if(item.isAddition) {
						add("indented")
					}
				}
				// Falls back to the database when the item carries no menu item; the type stays
				// null if neither has one.
				val type = (item.menuItem ?: menuRepository.findMenuItemFromDb(item.itemId))?.type
				PrintableBillItem.create(
					item.title,
					item.price.value,
					item.quantity.toDouble(),
					item.measure,
					item.vat,
					null,
					false,
					item.psItemCode,
					item.menuSet,
					printAttributes
				).apply {
					this.type = type
				}
			}

		// Returns null if no bill was passed in or no lines remain. Otherwise the given instance
		// is changed in place and returned.
		return printableBill?.takeIf { billItems.isNotEmpty() }?.apply {
			items.clear() //remove old items
			issueDate = TimestampUtilWrapper.getDate()
			this.paymentMethod = paymentMethod
			this.paymentSessionCode = psCode
			this.discount = discount
			this.tableIdentifier = tableIdentifier
			this.paymentSessionTitle = psTitle
			this.payTime = payTime
			this.waiter = waiter
			this.bonIdentification = numberToCallOut
			setPrintPaymentMethod(shouldPrintPaymentMethod)
			addAllItem(billItems)
		}
	}


	fun createPrintablePayBillAsync(
		printableBill: PrintableBill?,
		tableIdentifier: String?,
		psTitle: String?,
		psCode: String?,
		paymentItems: PaymentItemList,
		paymentMethod: PaymentMethod,
		discount: Double,
		payTime: String?,
		waiter: String?,
		numberToCallOut: String?,
		shouldPrintPaymentMethod: Boolean,
		block: (bill: PrintableBill?) -> Unit
	) {
		launch {
			// The bill is built on the default dispatcher; block then runs back in this scope's
			// own context.
			val bill = withContext(getProvider().default) {
				createPrintablePayBill(
					printableBill,
					tableIdentifier,
					psTitle,
					psCode,
					paymentItems,
					paymentMethod,
					discount,
					payTime,
					waiter,
					numberToCallOut,
					shouldPrintPaymentMethod
				)
			}
			block(bill)
		}
	}

	companion object {

		/**
		 * JvmOverloads also gives Java callers a two-argument form without the image URL.
		 */
		@JvmStatic
		@JvmOverloads
		fun createPrintableMessage(title: String?, message: String?, billImageUrl: String?= null): PrintableBill =
			PrintableBill().apply {
				this.customTitle = title
				this.customText = message
				this.customImageUrl = billImageUrl
			}

		@JvmStatic
		fun createPrintableTerminalTicket(terminalTicket: String?, deskCode: String?, psTitle: String?): PrintableBill {
			return PrintableBill().apply {
				issueDate = TimestampUtilWrapper.getDate()
				// Null desk code and title become empty strings.
				tableIdentifier = deskCode ?: ""
				paymentSessionTitle = psTitle ?: ""
				this.terminalTicket = terminalTicket
			}
		}
	}
}
