package co.braveno.epos.integrationlib

import co.braveno.epos.models.response.ResponseModel

/**
 * Receives the pay app's responses to the requests sent through [EposRequestDispatcherApi].
 */
interface EposResponseListener {
    fun onResponse(response: ResponseModel)
}
