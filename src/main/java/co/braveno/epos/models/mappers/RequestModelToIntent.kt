/*
 * Turns a request model into an explicit intent for a chosen handler app. toIntent picks a
 * foreground or background intent from the request's sealed type, and for PrintReceipt from the
 * handler's package. Both builders set their own action, target component and flags, then attach
 * the encoded request, its id and the caller's package through putRequestExtras.
 */
package co.braveno.epos.models.mappers

import android.app.Application
import android.content.Intent
import co.braveno.epos.models.request.BackgroundRequest
import co.braveno.epos.models.request.BaseRequestModel
import co.braveno.epos.models.request.ForegroundRequest
import co.braveno.epos.models.request.PrintReceipt
import kotlinx.serialization.encodeToString

/**
 * PrintReceipt is matched first, so its package-based choice wins over any ForegroundRequest or
 * BackgroundRequest type it also has.
 */
internal fun BaseRequestModel.toIntent(requestingApp: Application, handlerApp: HandlerApp): Intent {
    return when (this) {
        is PrintReceipt -> {
            // PAY_APP_V2 variants receive receipt printing as a background request
            val isPayApp2 = handlerApp.packageName.startsWith(HandlerApp.PAY_APP_V2.packageName)
            // The prefix match covers PAY_APP_V2, PAY_APP_V2_UAT and PAY_APP_V2_DEBUG. V3 package
            // names start with com.belrono, so they take the foreground path.
            if (isPayApp2) {
                backgroundRequestIntent(this, handlerApp, requestingApp)
            } else {
                foregroundRequestIntent(this, handlerApp, requestingApp)
            }
        }
        is ForegroundRequest -> foregroundRequestIntent(this, handlerApp, requestingApp)
        is BackgroundRequest -> backgroundRequestIntent(this, handlerApp, requestingApp)
    }
}

/**
 * NEW_TASK lets an activity be launched from a non-activity context. SINGLE_TOP reuses the handler
 * activity if it is already on top.
 */
private fun foregroundRequestIntent(
    request: BaseRequestModel,
    handlerApp: HandlerApp,
    requestingApp: Application
) = Intent("co.braveno.terminal.FOREGROUND_REQUEST")
    .setComponent(handlerApp.getForegroundRequestHandlerComponent())
    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    .putRequestExtras(requestingApp, request)

/**
 * Uses a different action and component from the foreground builder and adds no activity flags.
 */
private fun backgroundRequestIntent(
    request: BaseRequestModel,
    handlerApp: HandlerApp,
    requestingApp: Application
) = Intent("co.braveno.terminal.REQUEST")
    .setComponent(handlerApp.getBackgroundRequestHandlerComponent())
    .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    .putRequestExtras(requestingApp, request)

/**
 * Writes the extras onto this intent and returns it, so the builders can chain the call.
 */
private fun Intent.putRequestExtras(
    requestingApp: Application,
    requestModel: BaseRequestModel,
): Intent {
    modelData = encodingJson.encodeToString(requestModel)
    requestId = requestModel.requestId
    requestingPackage = requestingApp.packageName
    requestingLibVersion = "1.2.0"
    return this
}
