/*
 * GapaException subclass that also exposes a numeric code for callers.
 */
package com.melbetix.terminal.gapa

class GapaApiException(val code: Int, message: String): GapaException(message)
