/*
 * Base for kitchen screen handlers. On each request it takes the server observer and module from
 * the route's init parameters, logs the method and URI, and then runs the given method callback.
 * Subclasses read the module's data provider, which also backs asset lookups.
 */
package com.melbetix.httpserver.kitchenscreen

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melbetix.httpserver.AssetDataProvider
import com.melbetix.httpserver.BaseModuleHandler
import com.melbetix.httpserver.HttpServerObserver
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

open class KitchenScreenHandler : BaseModuleHandler() {
    private lateinit var httpServer: HttpServerObserver

    /**
     * Set on every request before methodCall runs, so reading it earlier throws.
     */
    protected lateinit var mKitchenScreenModule: KitchenScreenModule
    protected val gson: Gson = GsonBuilder().create()

    override fun processRequest(
        uriResource: RouterNanoHTTPD.UriResource?,
        session: NanoHTTPD.IHTTPSession,
        methodCall: (NanoHTTPD.IHTTPSession) -> NanoHTTPD.Response?
    ): NanoHTTPD.Response? {
        // Init parameter order is fixed: index 0 is the observer and index 1 is the module. A null
        // uriResource throws here.
        httpServer = uriResource!!.initParameter(
            0,
            HttpServerObserver::class.java
        )

        mKitchenScreenModule = uriResource.initParameter(
            1,
            KitchenScreenModule::class.java
        )

        val logger = mKitchenScreenModule.logger
        val method = session.method
        val uri = session.uri

        logger.info("Request method($method), url($uri)")

        return methodCall(session)
    }

    /**
     * Usable only after processRequest has set the module.
     */
    override val assetProvider: AssetDataProvider
        get() = mKitchenScreenModule.dataProvider
}
