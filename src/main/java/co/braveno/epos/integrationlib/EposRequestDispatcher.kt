/*
 * Sends request models to whichever handler app on the device can receive them, trying handler
 * apps in descending priority order. Both public paths build a candidate intent per handler
 * through chooseIntent, which keeps the first intent that the package manager resolves. request
 * reports the outcome as a RequestSendingResult. internalRequest sends internal models as
 * broadcasts and only logs problems. Background requests go out as broadcasts and foreground
 * requests start an activity, chosen by the intent's action.
 */
package co.braveno.epos.integrationlib

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

import co.braveno.epos.integrationlib.common.FailureSendingRequest
import co.braveno.epos.integrationlib.common.RequestSendingResult
import co.braveno.epos.integrationlib.common.SentSuccessfully
import co.braveno.epos.models.internal.InternalRequestModel
import co.braveno.epos.models.internal.toIntent
import co.braveno.epos.models.mappers.HandlerApp
import co.braveno.epos.models.mappers.toIntent
import co.braveno.epos.models.request.BaseRequestModel
import co.braveno.epos.models.request.RequestModel

internal class EposRequestDispatcher(
    private val app: Application,
    private val hasSetExtensionListener: Boolean
) : EposRequestDispatcherApi {
    /**
     * Exceptions thrown while building or sending the intent become FailureSendingRequest.Unknown
     * instead of reaching the caller.
     */
    override fun request(requestModel: RequestModel): RequestSendingResult = requestSendingResult(requestModel)

    // To be used for everything except InternalRequestModel
    private fun requestSendingResult(requestModel: BaseRequestModel): RequestSendingResult =
        runCatching {
            // runCatching is inline, so this return leaves the whole function with
            // HandlerAppNotAvailable when no handler resolves, skipping the Unknown wrapping.
            val intentResult = chooseIntent { requestModel.toIntent(app, it) }
                ?: return FailureSendingRequest.HandlerAppNotAvailable
            intentResult
                .run {
                    // The action string set by toIntent picks the delivery mechanism, matching the
                    // same split chooseIntent uses to check for handlers.
                    when (action) {
                        "co.braveno.terminal.REQUEST" -> {
                            app.sendBroadcast(this)
                        }
                        "co.braveno.terminal.FOREGROUND_REQUEST" -> {
                            app.startActivity(this)
                        }
                    }
                }

            // Everything went OK
            SentSuccessfully

        }.getOrElse { FailureSendingRequest.Unknown(it) }

    /**
     * Fire-and-forget: returns nothing and never throws, so logging through it cannot break a
     * caller's request flow.
     */
    fun internalRequest(internalRequest: InternalRequestModel) {
        runCatching {
            // A null from chooseIntent means no handler resolved; it is logged as a warning and
            // nothing is broadcast.
            chooseIntent { internalRequest.toIntent(app, it) }
                .also { if (it == null) Log.w("EposRequestDispatcher", "No handlers to receive the internal request $internalRequest") }
                ?.run { app.sendBroadcast(this) }

        }.onFailure {
            // The full stack trace goes to logcat because the failure is not surfaced any other
            // way.
            Log.w("EposRequestDispatcher", "Error sending internal request to pay app: ${it.stackTraceToString()}")
        }
    }

    /**
     * Cycle thru [HandlerApp]s, in order of priority, and return the intent of the first matching handler
     */
    private fun chooseIntent(intentMaker: (HandlerApp) -> Intent): Intent? =
        HandlerApp.values()
                .apply { if (size > 1) sortByDescending { it.priority } } // Order by priority, before choosing
                .firstNotNullOfOrNull { handler ->
                    intentMaker(handler)
                            .takeIf { intent ->
                                if (intent.action == "co.braveno.terminal.REQUEST") intent.hasBackgroundHandlers()
                                else intent.hasForegroundHandlers()
                            }
                }

    /**
     * Any broadcast receiver matching with MATCH_DEFAULT_ONLY counts as a handler.
     */
    private fun Intent.hasBackgroundHandlers(): Boolean = app.packageManager.queryBroadcastReceivers(this, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    /**
     * Only the first resolved activity is checked, and it counts only when it is exported; an
     * empty result gives false.
     */
    private fun Intent.hasForegroundHandlers(): Boolean = app.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY).firstOrNull()?.activityInfo?.exported == true
}
