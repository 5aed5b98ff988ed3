package com.melbetix.storyouspay.connectivity

import android.content.Context
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.connectivity.oauth.OAuthConfig
import com.melbetix.storyouspay.services.messages.ConnectionRequest
import com.melbetix.storyouspay.utils.MelbetixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends the connection requests of [Http2Service.ToDo] and hands the answer, set as
 * "serverResponse" on the request's prepared response, to the messenger on the main thread.
 */
class Http2ServiceHandler(private val context: Context) : CoroutineScope by CoroutineProviderScope() {

    private val api = ServerRequestApiWrapper()

    fun process(request: ConnectionRequest, messenger: BaseMessenger) {
        val oAuthConfig = OAuthConfig(
            context.getRepProvider().auth,
            request.optParam(Http2Service.PARAM_USE_DEVICE_TOKEN, false)
        )
        // Retrofit's suspend calls leave the main thread themselves; the answer arrives on it.
        launch {
            when (request.toDo as? Http2Service.ToDo) {
                Http2Service.ToDo.API_GET_REQUEST_OAUTH2 -> api.get(messenger, request, oAuthConfig)
                Http2Service.ToDo.API_PUT_REQUEST -> api.put(messenger, request, oAuthConfig)
                Http2Service.ToDo.API_POST_REQUEST -> api.post(messenger, request, oAuthConfig)
                null -> MelbetixLog.get().error("Http2ServiceHandler: unknown request ${request.toDo}")
            }
        }
    }
}
