/*
 * Update status values, each also named in UpdateResponseStatus.
 */
package com.melbetix.terminal.poslink.api

@Suppress("EnumEntryName", "unused")
enum class UpdateStatus {
    CANCELLING,
    CANCELLED
}
