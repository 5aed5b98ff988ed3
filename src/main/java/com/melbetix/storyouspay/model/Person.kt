/*
 * Person is a Gson-mapped person record holding identity, login hashes and images, plus mutable
 * place and session fields. Unset name parts fall back to values parsed from fullName, and unset
 * token, quick-login and last-logged fields read as defaults. Equality and hashing use only
 * personId.
 */
package com.melbetix.storyouspay.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.melbetix.storyouspay.api.model.PersonImages
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.io.Serializable
import java.util.Date
import java.util.Locale

data class Person(
    val personId: String,
    val saltId: String? = null,
    @SerializedName("username")
    val userName: String,
    val fullName: String = "",
    val images: PersonImages? = null,
    @SerializedName("loginPin")
    val pinHash: String? = null,
    @SerializedName("loginCardId")
    val cardIdHash: String? = null,
    val email: String? = null,
) : Serializable {

    /**
     * Zero means "not computed yet"; getColor fills and caches it.
     */
    private var color: Int = 0

    private var lastLogged: Long? = null
        get() = field ?: TimestampUtilWrapper.getTime()

    /**
     * Each access builds a new WaiterNameUtil from the current fullName.
     */
    private val waiterNameUtil: WaiterNameUtil
        get() = WaiterNameUtil(fullName)

    var placeId: String? = null
    var placeName: String? = null

    @SerializedName("personFirstName")
    var firstName: String? = null
        get() = field ?: waiterNameUtil.firstName
        private set

    @SerializedName("personLastName")
    var lastName: String? = null
        get() = field ?: waiterNameUtil.lastName
        private set

    /**
     * Takes the uppercased first letter of each part, and a missing part adds nothing: firstName
     * "ann" with lastName null gives "A".
     */
    val initials: String
        get() = "${firstName?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""}${lastName?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""}"

    fun hasSetPin(): Boolean {
        return pinHash != null
    }

    fun getColor(): Int {
        if (color == 0) {
            // Bytes 0–7, 8–15 and 16–23 of the hash feed red, green and blue. Halving and adding
            // 127 keeps each channel in 127..254, so a channel of 255 becomes 254 and 0 becomes
            // 127.
            val hashCode = (fullName + personId).hashCode()
            val r = hashCode and 0xff
            val g = (hashCode shr 8) and 0xff
            val b = (hashCode shr 16) and 0xff
            color = Color.rgb(127 + r / 2, 127 + g / 2, 127 + b / 2)
        }
        return color
    }

    /**
     * Never null when read, because lastLogged falls back to the current time.
     */
    var lastLoggedDate: Date?
        get() = lastLogged?.let { Date(it) }
        set(lastLoggedDate) {
            lastLogged = lastLoggedDate?.time
        }

    var oauthToken: String? = null
        get() = field ?: ""

    var oauthTokenSecret: String? = null
        get() = field ?: ""

    @SerializedName("availableForQuickLogin")
    var isAvailableForQuickLogin: Boolean? = null
        get() = field ?: true

    fun hasSetCardId(): Boolean {
        return cardIdHash != null
    }

    override fun equals(obj: Any?): Boolean {
        return obj is Person && personId == (obj as Person).personId
    }

    override fun toString(): String {
        return fullName
    }

    override fun hashCode(): Int {
        return personId.hashCode()
    }

    fun getWaiterName(): String? {
        return waiterNameUtil.waiterName
    }
}
