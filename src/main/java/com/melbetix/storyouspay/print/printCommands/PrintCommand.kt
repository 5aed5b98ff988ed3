/*
 * Holds a print payload and declares success/failure callbacks.
 */
package com.melbetix.storyouspay.print.printCommands

class PrintCommand<T>(val data: T) {
    interface ResultListener<T> {
        fun onSuccess(returnValue: T?)
        fun onFailure()
    }
}
