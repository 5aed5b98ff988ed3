/*
 * Wraps sync chunks into server requests. The JSON of each chunk goes, in list order, into one
 * JSON array stored under a key that depends on the request kind, and MessageFactory pairs that
 * object with the apiDo value.
 */
package com.melbetix.storyouspay.services.containers.apis

import com.melbetix.storyouspay.connectivity.MessageFactory
import com.melbetix.storyouspay.connectivity.ServerRequest
import com.melbetix.storyouspay.model.paymentSession.ChunkFactory.Chunk
import com.melbetix.storyouspay.utils.MelbetixLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ServerRequestCreator {
    fun createServerRequest(apiDo: String?, chunks: List<Chunk>): ServerRequest {
        return MessageFactory.createServerRequest(apiDo, createServerRequestData("chunks", chunks))
    }

    fun createPrintServerRequest(apiDo: String?, chunks: List<Chunk>): ServerRequest {
        // Print requests use the key data instead of chunks; for example, two chunks give {"data":
        // [c1, c2]}.
        return MessageFactory.createServerRequest(apiDo, createServerRequestData("data", chunks))
    }

    private fun createServerRequestData(jsonKey: String, chunks: List<Chunk>): JSONObject {
        val jsonChunksArray = JSONArray()
        for (chunk in chunks) {
            jsonChunksArray.put(chunk.json)
        }
        val jsonChunks = JSONObject()
        try {
            jsonChunks.put(jsonKey, jsonChunksArray)
        } catch (e: JSONException) {
            MelbetixLog.get().error("Can not put chunks.", e)
        }
        return jsonChunks
    }


}
