package com.melbetix.terminal.gapa.model

/**
 * @param contextId String - id of POS system
 * @param uuid String? - id of request
 * @param answerYes Boolean
 */
data class PayAnswerRequest(override val contextId: String, override val uuid: String? = null, val answerYes: Boolean) : CommonRequest
