/*
 * Public entry point of the library. init builds a composition root, publishes it to accessors and
 * returns its dispatcher, which callers then use to send requests.
 */
package co.braveno.epos.integrationlib

import android.app.Application

import co.braveno.epos.integrationlib.common.RequestSendingResult
import co.braveno.epos.integrationlib.common.log
import co.braveno.epos.integrationlib.di.CompositionRootImpl
import co.braveno.epos.integrationlib.di.prepareRootAccessor
import co.braveno.epos.models.request.RequestModel

interface EposRequestDispatcherApi {
    fun request(requestModel: RequestModel): RequestSendingResult

    companion object {

        /**
         * Shortcut for init without an extension listener.
         */
        fun init(app: Application, listener: EposResponseListener): EposRequestDispatcherApi {
            return init(app, listener, null)
        }

        fun init(
            app: Application, listener: EposResponseListener,
            extensionListener: EposExtensionResponseListener?
        ): EposRequestDispatcherApi {
            // The shared deferred can be completed only once, so after a repeated init, accessors
            // still see the first root even though a new dispatcher is returned.
            return CompositionRootImpl(app, listener, extensionListener).let { root ->
                prepareRootAccessor(root)

                // The startup notice is sent to the handler app as an internal log broadcast, not
                // to logcat.
                root.eposRequestDispatcherApi.also { it.log("EposRequestDispatcherApi", "init called!") }
            }
        }
    }
}
