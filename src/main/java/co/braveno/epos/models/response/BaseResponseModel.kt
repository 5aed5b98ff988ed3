package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**
 * Model for response from Pay App, being the base for [ResponseModel] and [ExtensionResponseModel]
 */
@Serializable
public sealed interface BaseResponseModel {

    /**
     * Request unique id to be used to identify the response and its request,
     * avoiding duplicates and response missmatching. UUID is recommended.
     */
    public val requestId: String?
}
