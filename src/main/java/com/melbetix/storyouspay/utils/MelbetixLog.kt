/*
 * Exposes the shared logback Logger from LogsManager and writes user-interface actions to Timber
 * under the "UI-ACTION" tag. Each ui* shortcut passes one UiAction to logUI, which also records
 * when the last action happened.
 */
package com.melbetix.storyouspay.utils

import ch.qos.logback.classic.Logger
import com.melbetix.storyouspay.features.logging.LogsManager
import timber.log.Timber

object MelbetixLog {

    private val logger = LogsManager.getLogger()

    @JvmStatic
    fun get() : Logger{
        return logger
    }

    /**
     * Null until the first logUI call; readable anywhere but set only by logUI.
     */
    var lastUiActionTimestamp: Long? = null
        get() {
            return field
        }
        private set



    /**
     * This method help analysing user actions logs
     */
    @JvmStatic
    fun logUI(uiAction: UiAction, description: String) {
        // Stamped before the log line is written, so it is set even when no Timber tree is
        // planted.
        lastUiActionTimestamp = TimestampUtilWrapper.getTime()
        // Example: uiButton("Pay") logs "UI-ACTION: BUTTON click, Pay".
        Timber.tag("UI-ACTION").i("UI-ACTION: "+uiAction.message +", $description")
    }

    fun uiButton(text: String) { logUI(UiAction.BUTTON, text) }
    fun uiListItem(text: String) { logUI(UiAction.LIST_ITEM, text) }
    fun uiListItemLong(text: String) { logUI(UiAction.LIST_ITEM_LONG, text) }
    fun uiSwipe(text: String) { logUI(UiAction.SWIPE, text) }
    fun uiInput(text: String) { logUI(UiAction.INPUT, text) }
    fun uiActivity(text: String) { logUI(UiAction.ACTIVITY, text) }
    fun uiFragment(text: String) { logUI(UiAction.FRAGMENT, text) }
    fun uiDialog(text: String) { logUI(UiAction.DIALOG, text) }

    /**
     * message is the text placed after the "UI-ACTION: " prefix.
     */
    enum class UiAction(val message:String) {
        BUTTON("BUTTON click"),
        LIST_ITEM("LIST-ITEM click"),
        LIST_ITEM_LONG("LIST-ITEM LONG click"),
        SWIPE("SWIPE"),
        INPUT("INPUT"),
        ACTIVITY("ACTIVITY"),
        FRAGMENT("FRAGMENT"),
        DIALOG("DIALOG")
    }
}
