package com.melbetix.terminal.trt

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpHeaders

internal class LoggingConfigBlock(
    private val api: RemoteTerminalApi,
) : (Logging.Config) -> Unit {
    override fun invoke(config: Logging.Config) {
        config.logger = object : Logger {
            override fun log(message: String) {
                api.timber.d(message)
            }
        }
        config.level = LogLevel.INFO
        // Authorization header values are masked, so credentials never reach the debug log.
        config.sanitizeHeader { it == HttpHeaders.Authorization }
    }
}
