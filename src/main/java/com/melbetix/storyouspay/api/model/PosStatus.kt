/*
 * Gson maps status strings to these values; ids group them as online 1, warning 2, error 3,
 * unknown 4, as in PosStatusKt.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

enum class PosStatus(val id: Int) {
    @SerializedName("operational")
    OPERATIONAL(1),
    @SerializedName("degraded_performance")
    DEGRADED(2),
    @SerializedName("partial_outage")
    PART_OUT(2),
    @SerializedName("major_outage")
    TOTAL_OUT(3),
    @SerializedName("under_maintenance")
    UNDER_MAINTENANCE(3),
    @SerializedName("unknown")
    UNKNOWN(4)
}
