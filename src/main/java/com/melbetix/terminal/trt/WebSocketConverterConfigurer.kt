/*
 * Sets the WebSocket plugin's content converter to kotlinx serialization with the shared
 * JSON_INSTANCE, which sendSerialized and receiveDeserialized then use.
 */
package com.melbetix.terminal.trt

import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.KotlinxWebsocketSerializationConverter

internal object WebSocketConverterConfigurer : (WebSockets.Config) -> Unit {
    override fun invoke(config: WebSockets.Config) {
        config.contentConverter = KotlinxWebsocketSerializationConverter(RemoteTerminalApi.JSON_INSTANCE)
    }
}
