/*
 * Pushes identity and app-version values into HTTP request headers by building a header map and
 * assigning it to the given NetworkingContainer's httpHeaders. The device, person and login
 * setters also hand each value to the ApiProvider singleton, so both targets receive the same key
 * and value. The app-version setter and the two reset methods touch only the container. Resetting
 * writes null values for the cleared keys rather than leaving them out, and each call assigns a
 * fresh map that holds only its own keys.
 */
package com.melbetix.storyouspay.services.containers.requestFactories

import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.services.containers.apis.NetworkingContainer

object HttpHeaderRequestFactory {

    private const val KEY_HEADER_MERCHANT_ID = "MerchantID"
    private const val KEY_HEADER_PLACE_ID = "PlaceID"
    private const val KEY_HEADER_PERSON_ID = "PersonID"

    private const val KEY_HEADER_DEVICE_ID = "DeviceID"
    private const val KEY_HEADER_POS_VERSION = "PosVersion"
    private const val KEY_HEADER_ANDROID_VERSION = "AndroidVersion"
    private const val KEY_HEADER_SERIAL_NUMBER = "SerialNumber"

    /**
     * Stores the device id under DeviceID in both ApiProvider and the container; a null id is
     * passed through unchanged.
     */
    @JvmStatic
    fun setDeviceIdHeaderRequest(container: NetworkingContainer, deviceId: String?) {
        ApiProvider.getInstance().setRequestHeader(KEY_HEADER_DEVICE_ID, deviceId)
        container.httpHeaders = mapOf(KEY_HEADER_DEVICE_ID to deviceId)
    }

    @JvmStatic
    fun setPersonIdHeaderRequest(container: NetworkingContainer, personId: String?) {
        ApiProvider.getInstance().setRequestHeader(KEY_HEADER_PERSON_ID, personId)
        container.httpHeaders = mapOf(KEY_HEADER_PERSON_ID to personId)
    }

    /**
     * Merchant and place ids are set together under separate keys, each in ApiProvider and in one
     * two-entry container map.
     */
    @JvmStatic
    fun setLoginHeaderRequest(container: NetworkingContainer, merchantId: String?, placeId: String?) {
        ApiProvider.getInstance().setRequestHeader(KEY_HEADER_MERCHANT_ID, merchantId)
        ApiProvider.getInstance().setRequestHeader(KEY_HEADER_PLACE_ID, placeId)
        container.httpHeaders = mapOf(
            KEY_HEADER_MERCHANT_ID to merchantId,
            KEY_HEADER_PLACE_ID to placeId
        )
    }

    /**
     * The POS version arrives as an Int and is turned into text, so 42 becomes "42"; ApiProvider
     * receives none of these three headers.
     */
    @JvmStatic
    fun setAppHeadersRequest(
        container: NetworkingContainer,
        posVersion:Int,
        androidVersion: String,
        serialNumber: String
    ) {
        container.httpHeaders = mapOf(
            KEY_HEADER_POS_VERSION to posVersion.toString(),
            KEY_HEADER_ANDROID_VERSION to androidVersion,
            KEY_HEADER_SERIAL_NUMBER to serialNumber
        )
    }

    /**
     * Nulls the merchant, place and person headers in the container only; ApiProvider keeps
     * whatever values it was last given.
     */
    @JvmStatic
    fun resetHttpConfigHeadersRequest(container: NetworkingContainer) {
        container.httpHeaders = mapOf(
            KEY_HEADER_MERCHANT_ID to null,
            KEY_HEADER_PLACE_ID to null,
            KEY_HEADER_PERSON_ID to null
        )
    }

    /**
     * Clears just the person header, so merchant and place values stay in place, unlike the config
     * reset above.
     */
    @JvmStatic
    fun resetHttpLoginHeadersRequest(container: NetworkingContainer) {
        container.httpHeaders = mapOf(
            KEY_HEADER_PERSON_ID to null
        )
    }
}
