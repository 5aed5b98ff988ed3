/*
 * Five severity levels, declared in order from VERBOSE up to ERROR.
 */
package com.melbetix.terminal.gpterminalslib.standalone

enum class Severity {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
