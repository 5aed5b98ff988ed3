/*
 * Response holding the common result fields plus a required extensions array; code defaults to 0.
 */
package com.melbetix.terminal.gapa.model

data class PayStartResponse(
    override val contextId: String? = null,
    override val uuid: String,
    override val code: Int = 0,
    override val desc: String? = null,
    val extensions: Array<Extension>
) : CommonResponse
