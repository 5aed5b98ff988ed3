/*
 * A request message that can be flagged to go without metadata, and that reads its nonces from
 * metadata.
 */
package com.melbetix.storyouspay.connectivity

import com.melbetix.storyouspay.exceptions.MelbetixJSONException
import org.json.JSONArray

class ServerRequest : ServerMessage {

    constructor() : super()

    @Throws(MelbetixJSONException::class)
    constructor(json: String) : super(json)

    private var sendWithoutMetaData = false

    fun setSendWithoutMetaData(): ServerRequest {
        sendWithoutMetaData = true
        return this
    }

    fun shouldSendWithoutMetaData() = sendWithoutMetaData

    fun getGroupedNonces(): JSONArray? = optMetaData()?.optJSONArray("groupedNonces")

    /**
     * Example: groupedNonces ["a","b"] gives [a, b]. Without the array it falls back to the single
     * nonce, or to an empty list when there is none.
     */
    fun getNonces(): List<String> = getGroupedNonces()?.let { groupedNonces ->
        (0 until groupedNonces.length()).map(groupedNonces::optString)
    } ?: listOfNotNull(optNonce())
}
