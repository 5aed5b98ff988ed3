/*
 * Outcome codes for FiscalResult.state, which the State annotation limits to these three values.
 */
package com.melbetix.fiscaltasksapi.api

const val FISCAL_STATE_OK = 0
const val FISCAL_STATE_TIMEOUT = 1
const val FISCAL_STATE_ERROR = 2
