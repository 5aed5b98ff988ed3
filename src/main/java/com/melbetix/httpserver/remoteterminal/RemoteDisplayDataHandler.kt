/*
 * Parses a POSTed JSON body as CustomerDisplayDataRequest, passes it to the module's
 * dataProvider.onCustomerDisplayData, and answers with its result as JSON.
 */
package com.melbetix.httpserver.remoteterminal

import com.google.gson.reflect.TypeToken
import fi.iki.elonen.NanoHTTPD

class RemoteDisplayDataHandler : RemoteCommonDataHandler() {
    override fun post(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? =
        processJsonRequest(session, object : TypeToken<CustomerDisplayDataRequest>() {}) {
            mRemoteTerminalModule.dataProvider.onCustomerDisplayData(it)
        }
}
