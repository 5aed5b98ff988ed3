package com.melbetix.daldenor.chdu

import androidx.annotation.IntDef

/**
 * Stores CHDU message types
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(value = [MESSAGE_TYPE_XML, MESSAGE_TYPE_RECEIPT, MESSAGE_TYPE_CASH, MESSAGE_TYPE_GPS])
annotation class MessageType
