/*
 * Gives a terminal progress dialog its terminal and transaction state by forwarding LiveData from
 * the device-config and terminal repositories. It keeps no state of its own besides the terminal
 * LiveData reference.
 */
package com.melbetix.storyouspay.viewModel.newModel.dialogs

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.model.terminal.Terminal
import com.melbetix.storyouspay.repositories.DeviceConfigRepository
import com.melbetix.storyouspay.repositories.TerminalRepository

import java.util.ArrayList

class TerminalProgressDialogViewModel(application: Application) : AndroidViewModel(application) {

    private val deviceConfigRepository: DeviceConfigRepository = application.getRepProvider().deviceConfig
    private val terminalRepository: TerminalRepository = application.getRepProvider().terminal
    private var terminalLive: LiveData<Terminal> = deviceConfigRepository.getTerminalLive()

    /**
     * This is a snapshot read, not an observation: it is null until the terminal LiveData holds a
     * value and does not update by itself.
     */
    val terminal: Terminal?
    get() = terminalLive.value

    /**
     * These getters hand back the repository's LiveData objects directly, so observers see changes
     * the repository makes.
     */
    val isTransactionRunning: LiveData<Boolean>
        get() = terminalRepository.isTransactionRunning

    val isTransactionCancellable: LiveData<Boolean>
        get() = terminalRepository.transactionCancellable

    val transactionLines: LiveData<ArrayList<String>>
        get() = terminalRepository.transactionData
}
