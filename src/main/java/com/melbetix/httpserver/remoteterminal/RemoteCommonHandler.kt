/*
 * Base for the remote terminal handlers. Each request first fetches the RemoteTerminalModule
 * stored as the route's init parameter at index 1, logs method and URI, and keeps the module in a
 * field before running the method handler. Subclasses and assetProvider read that field, so they
 * work only after processRequest sets it.
 */
package com.melbetix.httpserver.remoteterminal

import com.melbetix.httpserver.AssetDataProvider
import com.melbetix.httpserver.BaseModuleHandler
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.router.RouterNanoHTTPD

/**
 * Base handler for all remote terminal endpoints.
 */
open class RemoteCommonHandler : BaseModuleHandler() {

    protected lateinit var mRemoteTerminalModule: RemoteTerminalModule

    override fun processRequest(
        uriResource: RouterNanoHTTPD.UriResource?,
        session: NanoHTTPD.IHTTPSession,
        methodCall: (session: NanoHTTPD.IHTTPSession) -> NanoHTTPD.Response?
    ): NanoHTTPD.Response? = uriResource!!.initParameter(1, RemoteTerminalModule::class.java).also { module ->
        module.logger.info("Request method(${session.method}), url(${session.uri})")
        mRemoteTerminalModule = module
    }.run {
        methodCall.invoke(session)
    }

    override val assetProvider: AssetDataProvider
        get() = mRemoteTerminalModule.dataProvider
}
