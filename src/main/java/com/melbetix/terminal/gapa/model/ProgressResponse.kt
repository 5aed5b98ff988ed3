package com.melbetix.terminal.gapa.model

import com.melbetix.terminal.gapa.model.enums.OpCode
import com.melbetix.terminal.gapa.model.enums.OpGroup

/**
 * Interim response from the C-PAD
 *
 * @property contextId Id used for matching request and response.
 * @property uuid Response UUID.
 * @property opGroup operation group of the progress response
 * @property opCode operation type of the progress response.
 * @property extensions Attached extensions.
 * */
data class ProgressResponse(
        override val contextId: String?,
        override val uuid: String,
        override val code: Int,
        override val desc: String?,
        val opGroup: OpGroup? = null,
        val opCode: OpCode? = null,
        val extensions: Array<Extension>
) : CommonResponse
