/*
 * Mappers from API models to local storage and to a server response; the response form wraps the
 * serialized session as the second element of a JSON array whose first element is {"ok":1}.
 */
package com.melbetix.storyouspay.paymentSessions

import com.melbetix.storyouspay.api.SessionByCodeWrapper
import com.melbetix.storyouspay.api.toJson
import com.melbetix.storyouspay.connectivity.ServerResponse
import com.melbetix.storyouspay.exceptions.MelbetixJSONException
import com.melbetix.storyouspay.model.paymentSession.PaymentSession
import com.melbetix.storyouspay.utils.TimestampUtilWrapper

/**
 * Stamps the row with the current time, which SessionStateDao.update later compares against for
 * age-based deletion.
 */
internal fun PaymentSession.toSessionState() = SessionState(paymentSessionCode, version, state, TimestampUtilWrapper.getDate(),this)

/**
 * Converts [SessionByCodeWrapper] to [ServerResponse]
 */
@Throws(MelbetixJSONException::class)
internal fun SessionByCodeWrapper.toSingleSessionUpdateServerResponse() = ServerResponse(
    "[{\"ok\":1}," + toJson() + "]"
)
