/*
 * Registers the device with the Pushy push service and keeps its topic subscriptions and backend
 * token record in step. start cancels any earlier start job, registers to get a token and begin
 * listening, then subscribes topics. subscribeTopics can also be called alone and registers first
 * when no token is held. The token field is shared state: register writes it, and subscribeTopics
 * reads it and sends it with the device id in a DataRequest. onEvent turns an incoming event name
 * into a message check request.
 */
package com.melbetix.storyouspay.managers

import android.content.Context
import com.melbetix.storyouspay.extensions.getDataService
import com.melbetix.storyouspay.extensions.getRepProvider
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.containers.MessageContainer
import com.melbetix.storyouspay.services.handlers.ViewModelResponseHandler
import com.melbetix.storyouspay.services.messages.DataRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.pushy.sdk.Pushy
import me.pushy.sdk.util.PushyLogger
import timber.log.Timber

/**
 * Delegating to MainScope makes every launch here start on the main dispatcher unless a dispatcher
 * is passed.
 */
object PushyManager : CoroutineScope by MainScope() {

    private var startJob : Job? = null

    /**
     * Runs on first access to the object and routes the SDK's debug and error logs to Timber.
     */
    init {
        PushyLogger.setLogListener(object : PushyLogger.PushyLogListener {
            override fun onDebugLog(message: String) {
                Timber.d(message)
            }

            override fun onErrorLog(message: String) {
                Timber.e(message)
            }
        })
    }

    internal var token: String? = null

    fun start(ctx: Context) {
        // Cancelling reaches only the old job's register step, because the work that
        // subscribeTopics launches runs in the object scope and is not a child of this job.
        startJob?. cancel()
        startJob = launch {
            register(ctx)
            // register catches every failure, cancellation included, so this check is what stops
            // subscribeTopics from running after a cancel.
            ensureActive()
            subscribeTopics(ctx)
        }
    }

    private suspend fun register(ctx: Context) = coroutineScope {
        // Failures are logged, not thrown. If Pushy.register fails, token keeps its previous
        // value.
        runCatching {
            withContext(Dispatchers.IO) {
                token = Pushy.register(ctx)
                Timber.i("Pushy registered")
                ensureActive()
                Pushy.listen(ctx)
                Timber.i("Pushy listening")

            }
        }.onFailure {
            Timber.e(it, "Failed to register Pushy.")
        }
    }

    fun stop(ctx: Context) = Pushy.unregister(ctx)

    /**
     * When arguments are omitted, the defaults read the device config on each call. With envHash
     * "e1" and placeId "p7", the first topic is "e1-placeid-p7". A null id becomes the text
     * "null".
     */
    fun subscribeTopics(
        ctx: Context,
        placeId: String? = ctx.getRepProvider().deviceConfig.placeId,
        deviceId: String? = ctx.getRepProvider().deviceConfig.deviceId
    ) {
        val envHash = ctx.getDataService().loginContainer.envHash
        val topic = listOf(
            "$envHash-placeid-$placeId",
            "$envHash-deviceid-$deviceId",
        )
        launch(Dispatchers.IO) {
            if (token == null) {
                register(ctx)
            }

            // This runs after the registration attempt, so token may still be null here and is
            // sent as null.
            launch {
                if (deviceId != null) {
                    sendPushyTokenToMessageApi(ctx, deviceId, token)
                }
            }

            runCatching {

                // Clearing every topic first leaves only the current place and device topics
                // subscribed.
                Pushy.unsubscribe("*", ctx)
                Pushy.subscribe(topic.toTypedArray(), ctx)
                Timber.i("Pushy subscribed to " + topic)
            }.onFailure {
                Timber.e(it, "Pushy failed subscribe to $topic")
            }
        }
    }

    /**
     * Switches to IO, and failures are only logged.
     */
    suspend fun unsubscribeTopics(ctx: Context) {
        withContext(Dispatchers.IO) {
            runCatching {
                Pushy.unsubscribe("*", ctx)
                Timber.i("Pushy unsubscribed from all topics.")
            }.onFailure {
                Timber.e(it, "Pushy failed unsubscribe from all topics")
            }
        }
    }

    private fun sendPushyTokenToMessageApi(
        ctx: Context,
        deviceId: String,
        token: String?
    ) {
        // The result arrives through the handler callbacks. A failure is logged, and no retry is
        // made.
        DataRequest(DataService.Container.MESSAGE, MessageContainer.ToDo.REGISTER_TOKEN).apply {
            setParam("token", token)
            setParam("deviceId", deviceId)
            setViewResponseHandler(object : ViewModelResponseHandler<Any?, Any?>() {
                override fun onSuccessResponse(response: Any?) {
                    Timber.i("Pushy token uploaded successfully for device: $deviceId")
                }

                override fun onFailResponse(response: Any?) {
                    super.onFailResponse(response)
                    Timber.w("Pushy token upload failed for device: $deviceId")
                }
            })
            ctx.getDataService().sendRequest(this)
        }
    }

    fun onEvent(context: Context, event: String) {
        // Only "newMessages" triggers a message check. Any other name is only logged.
        if ("newMessages" == event) {
            context.getDataService().sendRequest(
                DataRequest(
                    DataService.Container.MESSAGE,
                    MessageContainer.ToDo.CHECK_API
                )
            )
        } else {
            Timber.w("Unknown pushy event \"%s\" to handle.", event)
        }
    }

}
