/*
 * Base class for the customer display's route handlers. For each request, it reads the server
 * observer and the CustomerDisplayModule from the route's init parameters, logs the method and
 * URL, and then runs the deferred method call. Subclasses use mCustomerDisplayModule, which is set
 * only once processRequest has run. Assets come from the module's data provider.
 */
package com.melbetix.httpserver.customerdisplay

import com.melbetix.httpserver.AssetDataProvider
import com.melbetix.httpserver.BaseModuleHandler
import com.melbetix.httpserver.HttpServerObserver

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

open class CustomerDisplayHandler : BaseModuleHandler() {

    private lateinit var httpServer: HttpServerObserver
    protected lateinit var mCustomerDisplayModule: CustomerDisplayModule

    override fun processRequest(uriResource: RouterNanoHTTPD.UriResource?, session: NanoHTTPD.IHTTPSession, methodCall: DeferredMethodCall): NanoHTTPD.Response? {
        // Init parameter 0 must be an HttpServerObserver and parameter 1 the module; a null
        // uriResource throws here.
        httpServer = uriResource!!.initParameter(0, HttpServerObserver::class.java)
        mCustomerDisplayModule = uriResource.initParameter(1, CustomerDisplayModule::class.java)
        val logger = mCustomerDisplayModule.logger
        val method = session.method
        val url = session.uri
        logger.info("Request method($method), url($url)")
        return methodCall(session)
    }

    override val assetProvider: AssetDataProvider
        get() = mCustomerDisplayModule.dataProvider
}
