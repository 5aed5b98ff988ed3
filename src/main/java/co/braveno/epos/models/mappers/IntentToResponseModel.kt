/*
 * Turns an Intent's serialized payload into a response model with kotlinx.serialization.
 */
package co.braveno.epos.models.mappers

import android.content.Intent
import co.braveno.epos.models.response.BaseResponseModel
import kotlinx.serialization.decodeFromString

fun Intent.toResponseModel(): BaseResponseModel {
    // Decoding target is inferred from the return type; malformed input throws rather than
    // returning null.
    return decodingJson.decodeFromString(modelData)
}
