package com.melbetix.storyouspay.extensions

import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.model.paymentSession.PSContainer

// Orders containers by the position of their desk in desks; unknown desks come first.
fun List<PSContainer>.sort(desks: Collection<Desk>?): List<PSContainer> =
    sortedWith { one, two ->
        val idxOne = desks?.indexOfFirst { it.deskId == one.deskId } ?: -1
        val idxTwo = desks?.indexOfFirst { it.deskId == two.deskId } ?: -1
        // Indices lie in -1..desks.size-1, so subtraction cannot overflow; sortedWith is stable,
        // so equal positions keep input order.
        idxOne - idxTwo
    }

// Containers whose desk is not among desks are grouped under the no-desk id.
fun List<PSContainer>.groupBy(desks: List<Desk>): Map<String, List<PSContainer>> {
    val deskIds = desks.map{it.deskId}.toSet()
    return groupBy { psContainer ->
        (if (deskIds.contains(psContainer.deskId)) psContainer.deskId else Desk.noDesk.deskId)!!
    }
}

/**
 * Also returns fallback when the key maps to null.
 */
inline fun <T,R> Map<T,R>.opt(key: T, fallback: R): R = get(key) ?: fallback
