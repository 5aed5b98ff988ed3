package co.braveno.epos.models.internal

import android.app.Application
import android.content.Intent
import co.braveno.epos.models.mappers.encodingJson
import co.braveno.epos.models.mappers.getBackgroundRequestHandlerComponent
import co.braveno.epos.models.mappers.HandlerApp
import co.braveno.epos.models.mappers.setInternalRequest
import co.braveno.epos.models.mappers.setModelData
import co.braveno.epos.models.mappers.setRequestId
import co.braveno.epos.models.mappers.setRequestingLibVersion
import co.braveno.epos.models.mappers.setRequestingPackage
import kotlinx.serialization.json.encodeToString

fun InternalRequestModel.toIntent(
    requestingApp: Application,
    handlerApp: HandlerApp
): Intent {
    val intent = Intent("co.braveno.terminal.REQUEST").apply {
        component = handlerApp.getBackgroundRequestHandlerComponent()
        // Lets the intent reach the handler app even while that package is in the stopped state.
        addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    }
    return intent.putRequestExtras(requestingApp, this)
}

private fun Intent.putRequestExtras(
    requestingApp: Application,
    internalRequest: InternalRequestModel
): Intent {
    // The whole request is encoded here, so requestId travels both inside the JSON and as its own
    // extra.
    val jsonData = encodingJson.encodeToString(internalRequest)

    setModelData(jsonData)
    setRequestId(internalRequest.requestId)
    setRequestingPackage(requestingApp.packageName)
    // A fixed string, so it does not track the build's version by itself.
    setRequestingLibVersion("1.2.0")

    setInternalRequest(true)

    return this
}
