/*
 * Lists application identifiers from NODEFINE to SECNONBANK; declaration order fixes each
 * constant's ordinal.
 */
package com.melbetix.terminal.gapa.model.enums

enum class AppId {
    NODEFINE,
    MASTER,
    BANK,
    MAINTENANCE,
    NONBANK,
    SECNONBANK
}
