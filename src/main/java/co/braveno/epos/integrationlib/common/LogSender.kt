/*
 * Lets the dispatcher forward log lines to the handler app as internal log requests.
 */
package co.braveno.epos.integrationlib.common

import co.braveno.epos.integrationlib.EposRequestDispatcher
import co.braveno.epos.models.internal.InternalRequestModel

import java.util.UUID

/**
 *  Log logic only available in [EposRequestDispatcher]
 */
internal fun EposRequestDispatcher.log(tag: String, message: String, relatedRequestId: String? = null, severity: InternalRequestModel.Log.Severity = InternalRequestModel.Log.Severity.INFO) {
    // Each entry gets a fresh random UUID, and any sending failure is only written to logcat.
    InternalRequestModel.Log(
        UUID.randomUUID().toString(),
        relatedRequestId,
        severity,
        tag,
        message
    ).also { internalRequest(it) }
}
