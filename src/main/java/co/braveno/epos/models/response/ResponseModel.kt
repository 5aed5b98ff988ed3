/*
 * Groups response models into one sealed, serializable family under BaseResponseModel.
 */
package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/**
 * Being sealed lets serialization resolve subtypes like RefundPaymentResponse polymorphically.
 */
@Serializable
public sealed interface ResponseModel : BaseResponseModel
