package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**
 * Model for outgoing extension response objects sent from Pay App
 */
@Serializable
public sealed interface ExtensionResponseModel: BaseResponseModel {

}
