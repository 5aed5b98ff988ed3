/*
 * Reports through ok whether customer display data was accepted.
 */
package com.melbetix.httpserver.remoteterminal

data class CustomerDisplayDataResponse(
        val ok: Boolean
)
