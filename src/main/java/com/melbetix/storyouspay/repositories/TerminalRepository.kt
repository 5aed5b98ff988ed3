/*
 * Tracks the progress of a terminal transaction in LiveData held by the companion object, so every
 * TerminalRepository instance reads and writes the same state. Updates go through postValue, so
 * observers receive them asynchronously on the main thread.
 */
package com.melbetix.storyouspay.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melbetix.storyouspay.utils.MelbetixLog

class TerminalRepository {

    /**
     * Indicates whether some transaction is running.
     */
    val isTransactionRunning : LiveData<Boolean>
        get() = transactionRunning

    /**
     * Data of current transaction
     */
    val transactionData : LiveData<ArrayList<String>>
        get() = Companion.transactionData


    /**
     * Indicates whether current transaction cancellable
     */
    val transactionCancellable : LiveData<Boolean>
        get() = Companion.transactionCancellable


    fun setTransactionRunning(running: Boolean) {
        transactionRunning.postValue(running)

        if (!running) {
            // Ending a transaction replaces the progress lines with a new empty list.
            Companion.transactionData.postValue(ArrayList())
        }
    }

    fun setTransactionCancellable(cancellable: Boolean) = Companion.transactionCancellable.postValue(cancellable)

    fun addTransactionData(line: String) {
        MelbetixLog.get().info("Terminal progress: $line")

        // The line is appended to the list in place, and the same list instance is posted again so
        // observers are notified.
        Companion.transactionData.value!!.add(line)
        Companion.transactionData.postValue(Companion.transactionData.value)
    }

    companion object {

        val transactionRunning = MutableLiveData<Boolean>(false)
        val transactionData = MutableLiveData<ArrayList<String>>(ArrayList())
        val transactionCancellable = MutableLiveData<Boolean>(true)
    }
}
