/*
 * Checks the paired payment terminal by running a handshake and turning the callback result into a
 * check outcome. isActive leaves out the unpaired placeholder terminal. run skips the handshake
 * while a transaction is running and reports success.
 */
package com.melbetix.storyouspay.features.stabilityCheck.domain.checks

import android.content.Context
import com.melbetix.storyouspay.features.stabilityCheck.domain.Check
import com.melbetix.storyouspay.features.stabilityCheck.domain.State
import com.melbetix.storyouspay.model.terminal.PosCallBack
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.TerminalRepository
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ConnectionToTerminalCheck(private val context: Context, private val deviceConfigRepo: DeviceConfigRepository) : Check {
    data class TerminalConnectionError(@Transient val terminal:Terminal) : CheckResult

    override suspend fun isActive(): Boolean = deviceConfigRepo.getTerminal() != Terminal.UNPAIRED_TERMINAL

    override suspend fun run(): State.Done {
        // A running transaction counts as success without contacting the terminal. A null value
        // counts as not running.
        if (TerminalRepository.transactionRunning.value == true) {
            return State.Success()
        }
        val terminal = deviceConfigRepo.getTerminal()
        return suspendCoroutine { continuation ->
            val callback =  object: PosCallBack() {
                override fun onResponse(success: Boolean) {
                    super.onResponse(success)
                    // On failure the error carries the terminal read before the handshake.
                    continuation.resume(if (success) State.Success() else State.Error(TerminalConnectionError(terminal)))
                }
            }

            terminal.handshake(callback, context)
        }
    }
}
