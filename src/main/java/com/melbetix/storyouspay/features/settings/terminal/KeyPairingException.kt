/*
 * Carries the response code and optional transaction output of a failed key pairing.
 */
package com.melbetix.storyouspay.features.settings.terminal

import cz.obroria.blueterm.TransactionOut

class KeyPairingException(override val responseCode: Int, override val transactionOut: TransactionOut?) : TerminalException(null, null)
