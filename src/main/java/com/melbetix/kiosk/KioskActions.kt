package com.melbetix.kiosk

import android.content.Context

import com.melbetix.commonutils.toaster.Toaster
import com.melbetix.menuapi.model.Product

/**
 * This class handles connection between web layer and native layer. It is persistent in memory during whole
 * application lifecycle so values persist even through activity destruction and reconstruction.
 *
 * All lambda functions are meant to be overridden by specific implementation in app layer.
 */
object KioskActions {

    /**
     * Method for showing toast
     */
    var showToast: suspend (Context, String) -> Unit = { context, message ->
        Toaster.showShort(context, message)
    }

    /**
     * Method for getting remote menu.
     */
    var getMenu: suspend () -> List<Product> = { listOf() }

    /**
     * Method for processing payment
     */
    var payOrder: suspend (Context, Order) -> Unit = { _, _ -> }
}
