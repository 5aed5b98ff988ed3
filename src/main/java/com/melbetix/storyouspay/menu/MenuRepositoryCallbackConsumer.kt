package com.melbetix.storyouspay.menu

import java.util.function.Consumer

// Adapts a Kotlin callback to a java.util.function.Consumer
class MenuRepositoryCallbackConsumer(val function: (Any?) -> Unit) : Consumer<Any?> {

    /**
     * Passes the value through unchanged, including null, to the wrapped function.
     */
    override fun accept(obj: Any?) {
        function(obj)
    }
}
