/*
 * Builds the Intent that sends an InternalRequestModel to a handler app: toIntent sets the action,
 * target component and flags, then putRequestExtras attaches the JSON-encoded model and caller
 * details.
 */
package co.braveno.epos.models.internal

import android.app.Application
import android.content.Intent
import co.braveno.epos.models.mappers.encodingJson
import co.braveno.epos.models.mappers.getBackgroundRequestHandlerComponent
import co.braveno.epos.models.mappers.HandlerApp
import co.braveno.epos.models.mappers.internalRequest
import co.braveno.epos.models.mappers.modelData
import co.braveno.epos.models.mappers.requestId
import co.braveno.epos.models.mappers.requestingLibVersion
import co.braveno.epos.models.mappers.requestingPackage
import kotlinx.serialization.encodeToString

fun InternalRequestModel.toIntent(
    requestingApp: Application,
    handlerApp: HandlerApp
): Intent {
    val intent = Intent("co.braveno.terminal.REQUEST").apply {
        component = handlerApp.getBackgroundRequestHandlerComponent()
        // Without this flag, a handler app in the stopped state would not receive the intent.
        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    }
    return intent.putRequestExtras(requestingApp, this)
}

private fun Intent.putRequestExtras(
    requestingApp: Application,
    internalRequest: InternalRequestModel
): Intent {
    // The whole model is encoded with encodingJson, and its requestId is also set on its own just
    // below.
    modelData = encodingJson.encodeToString(internalRequest)
    requestId = internalRequest.requestId
    requestingPackage = requestingApp.packageName
    requestingLibVersion = "1.2.0"

    this.internalRequest = true

    return this
}
