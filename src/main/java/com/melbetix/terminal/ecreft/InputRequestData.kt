/*
 * Contract for input event data: respond receives the typed result, and onTimeout stays
 * reassignable after construction.
 */
package com.melbetix.terminal.ecreft

interface InputRequestData<T> : EventData {
    val cancel: () -> Unit
    var onTimeout: () -> Unit
    val respond: suspend (T) -> Unit
    val timeout: Int
}
