/*
 * Status values an update response can report, including NEW.
 */
package com.melbetix.terminal.poslink.api

@Suppress("EnumEntryName", "unused")
enum class UpdateResponseStatus {
    CANCELLING,
    NEW,
    CANCELLED
}
