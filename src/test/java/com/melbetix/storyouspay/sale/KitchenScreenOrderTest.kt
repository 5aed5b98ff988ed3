package com.melbetix.storyouspay.sale

import com.google.gson.JsonParser
import com.melbetix.httpserver.Messages
import com.melbetix.httpserver.get
import com.melbetix.httpserver.openSocket
import com.melbetix.httpserver.send
import com.melbetix.httpserver.testClient
import com.melbetix.storyouspay.extensions.repProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.Socket

/** The kitchen screen server of a fresh app gets the table sale's order (see [TableSaleScreen]). */
class KitchenScreenOrderTest : TableSaleScreen() {
    @Test
    fun kitchenScreenShowsTheOrderedItemAndMarksItReady() {
        backend.stop()
        backend = standIn(kitchen = true)
        // A kitchen client follows the screen's stream once the app's server listens.
        idleUntil("kitchen server up") { runCatching { Socket("127.0.0.1", 9080).close() }.isSuccess }
        val client = testClient()
        val stream = Messages()
        client.openSocket("ws://127.0.0.1:9080/kitchen/stream/", stream)
        orderOnDesk()
        // The bon goes to the kitchen screen: its client gets it pushed and reads it with the desk's item.
        idleUntil({ "bon pushed: ${stream.received}" }) { stream.received.any { "Espresso" in it } }
        val bill = client.get("http://127.0.0.1:8080/kitchen/data/").use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonArray.single().asJsonObject }
        assertEquals("Espresso", bill["items"].asJsonArray.single().asJsonObject["name"].asString)
        client.send("POST", "http://127.0.0.1:8080/kitchen/ready/", """{"id":"${bill["id"].asString}","printOnly":false}""").use { assertEquals(204, it.code) }
        idleUntil("marked ready") { app.repProvider.kitchenPrint.kitchenScreenPrintsValue.isEmpty() }
    }

}
