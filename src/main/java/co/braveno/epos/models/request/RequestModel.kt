/*
 * Sealed, so implementations must share this package and module, which allows polymorphic
 * serialization.
 */
package co.braveno.epos.models.request

import kotlinx.serialization.Serializable

@Serializable
public sealed interface RequestModel : BaseRequestModel
