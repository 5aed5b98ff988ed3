/*
 * Integer status levels that match the ids on PosStatus values.
 */
@file:JvmName("PosStatusKt")

package com.melbetix.storyouspay.api.model

const val POS_STATUS_ONLINE = 1
const val POS_STATUS_WARNING = 2
const val POS_STATUS_ERROR = 3
const val POS_STATUS_UNKNOWN = 4
