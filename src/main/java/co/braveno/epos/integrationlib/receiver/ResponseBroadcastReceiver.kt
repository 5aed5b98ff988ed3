/*
 * Receives response broadcasts, parses each intent into a response model and hands it to listeners
 * held by the composition root. Delivery and logging each run in their own main-thread coroutine
 * and suspend until the composition root is available. Logging goes through that root's request
 * dispatcher, or through a separate one if the root has not appeared within twenty seconds.
 */
package co.braveno.epos.integrationlib.receiver

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.braveno.epos.integrationlib.EposRequestDispatcher
import co.braveno.epos.integrationlib.common.log
import co.braveno.epos.integrationlib.di.CompositionRootAccessor
import co.braveno.epos.integrationlib.di.compositionRoot
import co.braveno.epos.models.mappers.requestId
import co.braveno.epos.models.mappers.toResponseModel
import co.braveno.epos.models.response.BaseResponseModel
import co.braveno.epos.models.response.ExtensionResponseModel
import co.braveno.epos.models.response.ResponseModel
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

public class ResponseBroadcastReceiver : BroadcastReceiver(), CompositionRootAccessor {

    override fun onReceive(context: Context?, intent: Intent) {
        // goAsync keeps the broadcast alive after onReceive returns, so every path below must call
        // finish on this result.
        val pendingResult = goAsync()

        // A parse failure is caught here rather than thrown, and it is logged in onFailure.
        runCatching {
            intent.toResponseModel()
        }.onSuccess { response ->
            log(context, intent.requestId, "ResponseBroadcastReceiver", "ResponseBroadcastReceiver - got response $response")

            GlobalScope.launch (Dispatchers.Main) {
                // This await has no timeout, so delivery waits for as long as the composition root
                // takes to appear.
                val compositionRoot = this@ResponseBroadcastReceiver.compositionRoot.await()
                when (response) {
                    is ResponseModel -> compositionRoot.listener.onResponse(response)
                    is ExtensionResponseModel -> compositionRoot.extensionListener
                }
                // Finish is called only after routing, so the broadcast stays pending while the
                // await is suspended.
                pendingResult.finish()
            }
        }.onFailure {
            log(context, intent.requestId, "ResponseBroadcastReceiver", "Couldn't parse response ${it.stackTraceToString()}")
            // Nothing is delivered when parsing fails, so the broadcast is finished at once.
            pendingResult.finish()
        }
    }

    // When the composition root isn't available within the timeout, init wasn't called,
    // so a dispatcher is built from the Application context instead
    private fun log(context: Context?, relatedRequestId: String?, tag: String, message: String) {
        // This coroutine is separate from the delivery one, so its log line may be written before
        // or after delivery.
        GlobalScope.launch (Dispatchers.Main) {
            val requestDispatcher = runCatching {
                // On timeout, withTimeout throws a cancellation exception, and runCatching turns
                // it into the fallback below.
                withTimeout(20.toDuration(DurationUnit.SECONDS)) {
                    compositionRoot.await().eposRequestDispatcherApi
                }
            }.getOrElse {
                // If the context is null or its application context is not an Application, this
                // throws inside the coroutine, with the timeout as the cause.
                EposRequestDispatcher((context?.applicationContext as? Application)
                    ?: throw IllegalStateException("Timeout waiting for init to be called", it), false).also {
                    it.log(tag = "ResponseBroadcastReceiver", message = "init wasn't called before onReceive!")
                }
            }

            requestDispatcher.log(
                tag = tag,
                message = message,
                relatedRequestId = relatedRequestId
            )
        }
    }
}
