/*
 * Provides a Timber tree tagged "Teya Payments" for this package's log calls.
 */
package com.melbetix.terminal.teya.payments

import timber.log.Timber

fun Timber.Forest.tagged(): Timber.Tree = tag("Teya Payments")
