/*
 * GapaException subclass exposing a nullable AuthResultStatus plus numeric code.
 */
package com.melbetix.terminal.gapa

import com.melbetix.terminal.gapa.model.enums.AuthResultStatus

class GapaResultException(
    val status: AuthResultStatus?,
    val code: Int,
    message: String
) : GapaException(message)
