/*
 * Unchecked exception that only wraps a cause; its message comes from that cause.
 */
package com.melbetix.httpserver

class WebSocketServerRuntimeException(cause: Throwable) : RuntimeException(cause)
