package com.melbetix.storyouspay.fragments.adapters.desks

import android.content.Context

import com.melbetix.storyouspay.desks.Desk
import com.melbetix.storyouspay.model.Section
import com.melbetix.storyouspay.model.paymentSession.PSContainer
import com.melbetix.storyouspay.utils.InactivityInfo

/**
 * Applies block and returns its result if an item is displayed or null otherwise.
 *
 * @param displayType The item display type
 * @param isPortrait The current device orientation
 * @param block The function that creates the item if it is displayed
 *
 * @return The result of the block function invocation or null
 */
fun <T> ifDeskRecyclerItemVisible(displayType: ItemDisplayType, isPortrait: Boolean, block: () -> T): T? {
    // block runs only when the item is visible, so hidden items are never constructed.
    when (displayType) {
        ItemDisplayType.ALWAYS -> Unit
        ItemDisplayType.NEVER -> return null
        ItemDisplayType.LANDSCAPE_ONLY -> if (isPortrait) return null
        ItemDisplayType.PORTRAIT_ONLY -> if (!isPortrait) return null
    }

    return block()
}

/**
 * Section headers exist only in landscape. In portrait this returns null.
 */
fun Section.toRecyclerItem(isPortrait: Boolean): SectionRecyclerItem? = ifDeskRecyclerItemVisible(ItemDisplayType.LANDSCAPE_ONLY, isPortrait) {
    SectionRecyclerItem(
        sectionId = this.id,
        name = this.name,
    )
}

fun Desk.toRecyclerItem(total: String, displayType: ItemDisplayType, isPortrait: Boolean, sessionInactivity: List<InactivityInfo>): DeskRecyclerItem? =
    ifDeskRecyclerItemVisible(displayType, isPortrait) {
        // A null desk name becomes an empty string.
        DeskRecyclerItem(
            deskId = this.deskId,
            code = this.code,
            color = this.deskColor,
            changeVat = this.changeVat(),
            name = this.name ?: "",
            total = total,
            sessionInactivity = sessionInactivity,
        )
    }

/**
 * Sessions appear only in portrait. A session without a desk always appears there, and any other
 * only when displayed is true.
 */
fun PSContainer.toRecyclerItem(context: Context, displayed: Boolean, isPortrait: Boolean): SessionRecyclerItem? =
    ifDeskRecyclerItemVisible(
        if (deskId == Desk.noDesk.deskId || displayed) ItemDisplayType.PORTRAIT_ONLY else ItemDisplayType.NEVER,
        isPortrait
    ) {
        SessionRecyclerItem(
            deskId = this.deskId,
            sessionCode = this.paymentSessionCode,
            title = this.paymentSession.getTitle(context),
            price = this.accountPrice,
            inactivity = InactivityInfo(this.paymentSession),
        )
    }
