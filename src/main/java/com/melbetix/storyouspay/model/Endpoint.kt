/*
 * Builds a full HTTP or HTTPS URL from a server address, an optional port and a path. The default
 * port of -1 adds no port, and address must be non-null when a URL is built.
 */
package com.melbetix.storyouspay.model

class Endpoint @JvmOverloads constructor(val address: String?, val port: Int = -1) {

    fun getHttpAddress(useSSL: Boolean, path: String): String {
        var ret: String
        if (address!!.startsWith(HTTPS_PREFIX) || address.startsWith(HTTP_PREFIX)) {
            ret = ""
        } else {
            ret = if (useSSL) HTTPS_PREFIX else HTTP_PREFIX
        }
        ret = ret + address
        if ((address.startsWith(HTTP_PREFIX) && port == HTTP_PORT) ||
            (address.startsWith(HTTPS_PREFIX) && port == HTTPS_PORT)
        ) {
            //do nothing
        } else if (port != PORT_3331 && port > 0) {
            ret = "$ret:$port"
        }
        ret += path
        return ret
    }

    companion object {

        private const val HTTP_PREFIX = "http://"
        private const val HTTPS_PREFIX = "https://"
        private const val PORT_3331 = 3331
        private const val HTTP_PORT = 80
        private const val HTTPS_PORT = 443
    }
}
