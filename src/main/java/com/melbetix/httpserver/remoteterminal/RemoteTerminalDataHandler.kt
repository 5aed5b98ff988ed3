/*
 * Parses a POSTed JSON body as MakePaymentRequest, passes it to the module's
 * dataProvider.onMakePayment, and answers with its result as JSON.
 */
package com.melbetix.httpserver.remoteterminal

import com.google.gson.reflect.TypeToken
import fi.iki.elonen.NanoHTTPD

class RemoteTerminalDataHandler : RemoteCommonDataHandler() {
    override fun post(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response? =
        processJsonRequest(session, object : TypeToken<MakePaymentRequest>() {}) {
            mRemoteTerminalModule.dataProvider.onMakePayment(it)
        }
}
