/*
 * Configures the Ktor client logging plugin to send messages to the api's timber logger at INFO
 * level and mask the Authorization header.
 */
package com.melbetix.terminal.trt

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.http.HttpHeaders

internal class LoggingConfigBlock(
    private val api: RemoteTerminalApi,
) : (LoggingConfig) -> Unit {
    override fun invoke(config: LoggingConfig) {
        config.logger = object : Logger {
            override fun log(message: String) {
                api.timber.d(message)
            }
        }
        config.level = LogLevel.INFO
        // Sanitizing keeps credentials out of the logs; other headers are logged unchanged.
        config.sanitizeHeader { it == HttpHeaders.Authorization }
    }
}
