/*
 * Maps the status strings Gson reads from JSON onto enum constants, each carrying an integer id
 * taken from a shared constant.
 */
package com.melbetix.storyouspay.api.model

import com.google.gson.annotations.SerializedName

enum class PosStatus(val id: Int) {
    @SerializedName("operational")
    OPERATIONAL(POS_STATUS_ONLINE),
    /**
     * Shares its id with PART_OUT, so the id alone cannot tell these two statuses apart.
     */
    @SerializedName("degraded_performance")
    DEGRADED(POS_STATUS_WARNING),
    @SerializedName("partial_outage")
    PART_OUT(POS_STATUS_WARNING),
    @SerializedName("major_outage")
    TOTAL_OUT(POS_STATUS_ERROR),
    @SerializedName("under_maintenance")
    UNDER_MAINTENANCE(POS_STATUS_ERROR),
    @SerializedName("unknown")
    UNKNOWN(POS_STATUS_UNKNOWN)
}
