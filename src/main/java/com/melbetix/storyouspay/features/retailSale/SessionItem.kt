/*
 * Wraps a menu item so it can key a session's quantity map.
 */
package com.melbetix.storyouspay.features.retailSale

import com.melbetix.storyouspay.features.retailSale.model.UiMenuItem

data class SessionItem(val menuItem: UiMenuItem)
