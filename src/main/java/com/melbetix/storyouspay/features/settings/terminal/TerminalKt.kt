/*
 * Adds extensions to Terminal that read key status and supported functions, and that turn the
 * callback-based terminal operations into suspend calls. Each operation passes a PosCallBack built
 * by continuationPosCallBack. That callback resumes with the response code and transaction output
 * on success, or throws an operation-specific exception on error. The key operations cast the
 * helper to KeyPairableHelper. They also route exceptions thrown while starting the request into
 * the continuation.
 */
package com.melbetix.storyouspay.features.settings.terminal

import android.content.Context
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.model.terminal.TerminalStatus
import com.melbetix.storyouspay.model.terminal.helpers.KeyPairableHelper
import cz.obroria.blueterm.TransactionOut
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Casts status to TerminalStatus, so any other status type fails with ClassCastException.
 */
val Terminal.hasKey: Boolean get() = (status as TerminalStatus).hasKey

/**
 * Availability is plain membership of the function code in the terminal's function list.
 */
fun Terminal.isFunctionAvailable(function: Int): Boolean {
    return functions.contains(function)
}

/**
 * A failed helper cast or a throw while starting the request resumes the caller with that
 * exception, so the caller is not left suspended.
 */
suspend fun Terminal.deleteKey(): Pair<Int, TransactionOut?> = suspendCoroutine { continuation ->
    try {
        (helper as KeyPairableHelper).deleteKey(
            continuationPosCallBack(continuation) { responseCode, transactionOut -> KeyPairingException(responseCode, transactionOut) }
        )
    } catch (t: Throwable) {
        continuation.resumeWithException(t)
    }
}

suspend fun Terminal.acquireKey(ctx: Context): Pair<Int, TransactionOut?> = suspendCoroutine { continuation ->
    try {
        (helper as KeyPairableHelper).acquireKey(
            ctx,
            continuationPosCallBack(continuation) { responseCode, transactionOut -> KeyPairingException(responseCode, transactionOut) }
        )
    } catch (t: Throwable) {
        continuation.resumeWithException(t)
    }
}

/**
 * Without a try/catch, a throw from the terminal call propagates directly out of suspendCoroutine
 * to the caller.
 */
suspend fun Terminal.handshake(ctx: Context): Pair<Int, TransactionOut?> = suspendCoroutine { continuation ->
    handshake(continuationPosCallBack(continuation) { responseCode, transactionOut -> HandshakeException(responseCode, transactionOut) }, ctx)
}

suspend fun Terminal.checkConnection(ctx: Context): Pair<Int, TransactionOut?> = suspendCoroutine { continuation ->
    checkConnection(
        continuationPosCallBack(continuation) { responseCode, transactionOut -> CheckConnectionException(responseCode, transactionOut) },
        ctx
    )
}

suspend fun Terminal.maintenanceUpdate(ctx: Context): Pair<Int, TransactionOut?> = suspendCoroutine { continuation ->
    maintenanceUpdate(
        continuationPosCallBack(continuation) { responseCode, transactionOut -> MaintenanceUpdateException(responseCode, transactionOut) },
        ctx
    )
}

suspend fun Terminal.parametersUpdate(ctx: Context): Pair<Int, TransactionOut?> = suspendCoroutine { continuation ->
    parametersUpdate(
        continuationPosCallBack(continuation) { responseCode, transactionOut -> ParametersUpdateException(responseCode, transactionOut) },
        ctx
    )
}

// Bridges the terminal callback to a coroutine: success resumes with the result, error with the created exception.
private fun continuationPosCallBack(
    continuation: Continuation<Pair<Int, TransactionOut?>>,
    createException: (responseCode: Int, transactionOut: TransactionOut?) -> Throwable
) = object : PosCallBack() {
    // A suspendCoroutine continuation may resume only once, so each request must end in exactly
    // one success or error callback; a second call throws IllegalStateException.
    override fun onSuccessResponse(responseCode: Int, transactionOut: TransactionOut?) {
        super.onSuccessResponse(responseCode, transactionOut)
        continuation.resume(Pair(responseCode, transactionOut))
    }

    // The base handler runs first, then the caller gets the mapped exception. For example, a
    // handshake error with code 5 surfaces as HandshakeException holding code 5 and that output.
    override fun onErrorResponse(responseCode: Int, transactionOut: TransactionOut?) {
        super.onErrorResponse(responseCode, transactionOut)
        continuation.resumeWithException(createException(responseCode, transactionOut))
    }
}
