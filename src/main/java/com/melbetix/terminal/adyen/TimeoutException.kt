/*
 * Has no fields, so callers can only recognize this outcome by its type.
 */
package com.melbetix.terminal.adyen

class TimeoutException : Throwable()
