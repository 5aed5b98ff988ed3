package com.melbetix.storyouspay.desks

import android.graphics.Color
import com.google.gson.reflect.TypeToken
import com.melbetix.storyouspay.api.fromJson
import com.melbetix.storyouspay.api.toJSONObject
import com.melbetix.storyouspay.managers.PayOptions
import com.melbetix.storyouspay.model.Vat
import java.io.Serializable
import org.json.JSONObject

/**
 * Equality and hashing use deskId alone, so two desks that differ only in id, code, name or type
 * count as equal in sets and maps.
 */
data class Desk @JvmOverloads constructor(
    val id: String,
    val deskId: String,
    val code: String,
    val name: String? = null,
    private val color: String? = null,
    val forceVatId: Int? = null,
    val priceLevelsIgnored: Boolean = false,
    val sectionId: String? = null,
    val type: Int = TYPE_DEFAULT_DESK,
    val defaultPriceLevel: String? = null
) : Serializable {

    val deskColor: Int
        get() {
            return try {
                // getColor adds a missing "#", so "ff0000" parses as "#ff0000"; a null color or
                // malformed hex throws, and the catch turns that into UNDEFINED_COLOR (0).
                Color.parseColor(getColor())
            } catch (ex: Throwable) {
                UNDEFINED_COLOR
            }
        }

    fun getColor(): String? {
        if (color != null) {

            // The "#" is added only when missing, so "#717cb4" is kept as is and "717cb4" becomes
            // "#717cb4".
            val prependHashtag = if (color.startsWith("#")) {
                ""
            } else {
                "#"
            }

            return "$prependHashtag$color"
        }
        return null
    }
    val isTakeaway: Boolean
        get() {
            return when (type) {
                // Only these delivery and takeaway types return true; TYPE_DEFAULT_DESK and any
                // unlisted type value return false.
                TYPE_DJ_DESK, TYPE_WOLT_DESK,
                TYPE_CUSTOM_DELIVERY_DESK,
                TYPE_UBER_EATS_DESK,
                TYPE_DELIVERECT_DESK,
                TYPE_TAKEAWAY_DESK,
                TYPE_DELIVERY_HERO_DESK -> true
                else -> false
            }
        }

    val forceVat: Vat?
        get() {
            // PayOptions is asked only when a forced id exists; with no id the result is null.
            return if (forceVatId != null) {
                PayOptions.getVatById(forceVatId)
            }
            else {
                null
            }
        }

    fun changeVat(): Boolean {
        // True whenever a forced VAT id is set, even if the lookup in forceVat finds no matching
        // Vat.
        return forceVatId != null
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is Desk) {
            false
        } else
            deskId == other.deskId
    }

    /**
     * Uses deskId alone, as equals does; id is left out.
     */
    override fun hashCode(): Int { //not consider id
        return deskId.hashCode()
    }

    override fun toString(): String {
        return   "Table: ".plus(code)
    }

    fun shouldIgnorePriceLevels(): Boolean = priceLevelsIgnored

    companion object {
        const val UNDEFINED_COLOR = 0
        const val TYPE_DEFAULT_DESK = 1
        const val TYPE_DJ_DESK = 2
        const val TYPE_WOLT_DESK = 4

        const val TYPE_CUSTOM_DELIVERY_DESK = 10
        const val TYPE_UBER_EATS_DESK =  11
        const val TYPE_DELIVERECT_DESK =  12
        const val TYPE_TAKEAWAY_DESK =  13
        const val TYPE_DELIVERY_HERO_DESK =  14

        /**
         * Shared placeholder desk; since equality uses deskId, any desk with the same deskId
         * equals it.
         */
        @JvmStatic
        val noDesk: Desk = Desk(
            "\u0007",
            "\u0007",
            "--",
            "",
            color = "#717cb4",
            defaultPriceLevel = null,
            priceLevelsIgnored = false,
            forceVatId = null,
            sectionId = "defaultSection"
        )

        @JvmStatic
        fun jsonToDesk(json: JSONObject): Desk {
            // Round-trips through the JSON string into Gson-style parsing; the !! throws
            // NullPointerException when fromJson yields null.
            return fromJson(json.toString(), object : TypeToken<Desk>() {})!!
        }
    }

    fun toJSON(): JSONObject {
        return this.toJSONObject()
    }
}
