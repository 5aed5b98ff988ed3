/*
 * Attaches menu item finders to payment items. Each item and its flattened sub-items are grouped
 * by item id, and one finder is created per distinct id on the Default dispatcher. Every item
 * sharing that id gets the same finder. The session helpers first gather requested and accepted
 * items, and the async helpers launch pairing in a new scope and then run a callback.
 */
@file:JvmName("MenuItemFinderFactoryKt")

package com.melbetix.storyouspay.menu

import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.model.paymentSession.PaymentItem
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * For each item pair the item with corresponding menu item using util factory.
 */
suspend fun pairItems(
    items: Iterable<PaymentItem>,
    factory: MenuItemFinderFactory
) = coroutineScope {
    withContext(getProvider().Default) {
        // Grouping keeps duplicate ids to one factory call; items with ids A, A, B create two
        // finders.
        items.flatMap { it.flatten() }.groupBy { it.itemId }.map { (itemId, items) ->
            async {
                // Each group runs in its own async block, so create may run in parallel for
                // different ids.
                val menuItemFinder = factory.create(itemId)
                items.forEach { it.setMenuItemFinder(menuItemFinder) }
            }
        }.awaitAll()
    }
}

suspend fun Iterable<PaymentSession>.pairMenuItems(
    factory: MenuItemFinderFactory
) = pairItems(flatMap { it.requestedItems.values + it.acceptedItems.values }, factory)

suspend fun pairItem(item: PaymentItem, menuRepository: MenuRepository) =
    pairItems(listOf(item), MenuItemFinderFactory(menuRepository))

fun pairItemsAsync(
    menuRepository: MenuRepository,
    items: Iterable<PaymentItem>,
    callbackContext: CoroutineContext = CoroutineProviderScope().getProvider().Default,
    block: () -> Unit = {}
) =
    CoroutineProviderScope().launch(callbackContext) {
        withContext(getProvider().Default) {
            pairItems(items, MenuItemFinderFactory(menuRepository))
        }
        // The block runs only after pairing finishes without throwing, on callbackContext.
        block()
    }

fun pairItemsAsyncOnMain(
    menuRepository: MenuRepository,
    items: Iterable<PaymentItem>,
    block: () -> Unit = {}
) =
    pairItemsAsync(menuRepository, items, CoroutineProviderScope().getProvider().Main, block)

fun pairSessionsAsync(
    menuRepository: MenuRepository,
    sessions: Iterable<PaymentSession>,
    block: () -> Unit = {}
) =
    pairItemsAsync(
        menuRepository,
        sessions.flatMap { it.requestedItems.values + it.acceptedItems.values },
        block = block
    )

fun pairSessionAsync(menuRepository: MenuRepository, session: PaymentSession) =
    pairSessionsAsync(menuRepository, listOf(session))

fun pairSessionsAsync(menuRepository: MenuRepository, sessions: Iterable<PaymentSession>) =
    pairSessionsAsync(menuRepository, sessions) { }
