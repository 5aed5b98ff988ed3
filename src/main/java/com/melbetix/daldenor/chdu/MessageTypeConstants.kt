/*
 * Int values for the message types accepted by the MessageType annotation.
 */
@file:JvmName("MessageTypeKt")

package com.melbetix.daldenor.chdu

const val MESSAGE_TYPE_XML = 0
const val MESSAGE_TYPE_RECEIPT = 1
const val MESSAGE_TYPE_CASH = 2
const val MESSAGE_TYPE_GPS = 4
