package com.melbetix.storyouspay.utils

/**
 * A text watcher that can be switched off: subclasses check [enabled] before reacting.
 */
abstract class EnableTextWatcher : EmptyTextWatcher() {
    var enabled: Boolean = true
}
