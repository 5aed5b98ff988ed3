package com.melbetix.terminal.gpterminalslib.standalone

/**
 * Event data representing input request.
 * @param respond Suspending function to notify terminal library about the user's input.
 * @param cancel Function to cancel the input request.
 * @param onTimeout Function to invoke in case of input timeout. Can be used to hide dialog UI.
 */
interface InputRequestData : EventData {
    val respond: suspend(String) -> Unit
    val cancel: () -> Unit
    /**
     * Mutable, so a handler such as hiding a dialog can be assigned after construction.
     */
    var onTimeout: () -> Unit
}
