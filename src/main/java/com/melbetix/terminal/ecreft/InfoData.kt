package com.melbetix.terminal.ecreft

/**
 * Event data with current transaction state updates
 */
data class InfoData(val status: TransactionStatus, val message: List<String>) : EventData
