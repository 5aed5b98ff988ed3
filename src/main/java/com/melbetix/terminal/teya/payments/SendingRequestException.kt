/*
 * Exception wrapping a failed send result; only an Unknown failure supplies its throwable as the
 * cause.
 */
package com.melbetix.terminal.teya.payments

import co.braveno.epos.integrationlib.common.FailureSendingRequest

class SendingRequestException(val result: FailureSendingRequest) : Exception("Failed to send request with result $result", (result as? FailureSendingRequest.Unknown)?.throwable)
