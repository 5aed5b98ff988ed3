/*
 * Reads a PayStartResponse through a Gson that has ExtensionDeserializer registered for Extension.
 * The response holds one cardToken extension and one extension of another name. The known entry
 * becomes a CardTokenExtension, the unknown entry becomes null in place, and the rest of the
 * response is still read.
 */
package com.melbetix.terminal.gapa

import com.google.gson.GsonBuilder
import com.melbetix.terminal.gapa.model.CardTokenExtension
import com.melbetix.terminal.gapa.model.Extension
import com.melbetix.terminal.gapa.model.ExtensionDeserializer
import com.melbetix.terminal.gapa.model.PayStartResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The extensions of a GAPA (C-PAD) response, read with the Gson setup of GapaTerminal. */
class ExtensionDeserializerTest {

    private val gson = GsonBuilder().registerTypeAdapter(Extension::class.java, ExtensionDeserializer()).create()

    @Test
    fun anExtensionOfAnotherNameLeavesTheResponseReadable() {
        val response = gson.fromJson(
            """{"uuid":"u-1","extensions":[{"extension":"cardToken","cardToken":"T-1"},{"extension":"loyalty","points":5}]}""",
            PayStartResponse::class.java
        )
        assertEquals("u-1", response.uuid)
        assertEquals("T-1", (response.extensions[0] as CardTokenExtension).cardToken)
        assertEquals(2, response.extensions.size)
        // The unknown entry keeps its slot as null rather than being dropped, so the list size
        // stays 2.
        assertNull(response.extensions[1])
    }
}
